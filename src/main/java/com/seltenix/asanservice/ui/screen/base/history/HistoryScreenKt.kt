package com.seltenix.asanservice.ui.screen.base.history

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppIcons
import com.seltenix.asanservice.ui.theme.appNewUiIconColor

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BottomSheetScaffoldBackHandle(
    viewModel: HistoryScreenViewModel,
    uiState: HistoryScreenUiState
) {
    // Shows the back handle only in "secondary" mode, or in "primary" mode when there are
    // coordinate details to go back to. The comparison is exact and case-sensitive, so any other
    // value renders nothing.
    if (uiState.typeOfScaffoldBottomSheet.value == "secondary") {
        Box(
            modifier = Modifier.padding(
                vertical = 2.dp,
                horizontal = 5.dp
            ),
            contentAlignment = Alignment.TopStart
        ) {
            // The shadow comes before clickable and uses clip = true, so the touch ripple is
            // clipped to the circle as well.
            Box(
                modifier = Modifier
                    .shadow(
                        elevation = 5.dp,
                        shape = CircleShape,
                        clip = true
                    )
                    .clickable {
                        // In "secondary" mode a tap returns the sheet to "primary".
                        viewModel.changeTypeOfBottomSheetScaffold(
                            "primary"
                        )
                    }
                    .clip(CircleShape)
                    .background(color = Color.White)
                    .width(42.dp)
                    .height(42.dp),
                contentAlignment = Alignment.Center
            ) {
                // The 5 dp padding leaves a 32 dp area inside the 42 dp circle (42 - 2 × 5), and
                // the 24 dp icon is centred in it.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(5.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(Color.White),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = AppIcons.chevronLeft,
                        contentDescription = "contentDescription",
                        modifier = Modifier
                            .size(24.dp),
                        tint = appNewUiIconColor
                    )
                }
            }
        }
    } else if (uiState.typeOfScaffoldBottomSheet.value == "primary" && uiState.listCoordinatesDetails.isNotEmpty()) {
        Box(
            modifier = Modifier.padding(
                vertical = 2.dp,
                horizontal = 5.dp
            ),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier
                    .shadow(
                        elevation = 5.dp,
                        shape = CircleShape,
                        clip = true
                    )
                    .clickable {
                        // In "primary" mode a tap switches the sheet to "secondary". It uses the
                        // same left chevron as the other branch.
                        viewModel.changeTypeOfBottomSheetScaffold(
                            "secondary"
                        )
                    }
                    .clip(CircleShape)
                    .background(color = Color.White)
                    .width(42.dp)
                    .height(42.dp),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(5.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(Color.White),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = AppIcons.chevronLeft,
                        contentDescription = "contentDescription",
                        modifier = Modifier
                            .size(24.dp),
                        tint = appNewUiIconColor
                    )
                }
            }
        }
    }
}

/**
 * Draws one 80 dp square thumbnail from the string model passed to Glide.
 */
@ExperimentalFoundationApi
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun gridItem(item: String) {
    // default_img is shown while loading and also on failure, so a bad or empty item still fills
    // its cell. Fit keeps the aspect ratio, which can leave empty bands inside the rounded square.
    GlideImage(
        model = item,
        loading = placeholder(R.drawable.default_img),
        failure = placeholder(R.drawable.default_img),
        contentDescription = stringResource(R.string.contentDescription),
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .width(80.dp)
            .height(80.dp),
        contentScale = ContentScale.Fit
    )
}
