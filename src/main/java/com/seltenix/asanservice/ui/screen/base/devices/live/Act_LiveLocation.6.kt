package com.seltenix.asanservice.ui.screen.base.devices.live

import android.Manifest
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.theme.appNewUiIconColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import kotlinx.coroutines.launch
import org.osmdroid.api.IMapController

/**
 * Item id passed to activeButtonMapController for the button that also shows the loading
 * indicator.
 */
private const val ALL_MAP_CONTROLLER = 100

/**
 * Circular map-controller button: an icon, an icon with a label, or a loading indicator.
 * Nothing is drawn inside the button when [isText] is true.
 */
@Composable
private fun SingleButtonMapControllerComponent(
    mapController: IMapController,
    painter: Painter,
    viewModel: LiveLocationViewModel,
    uiState: LiveLocationUiState,
    itemId: Int, isText: Boolean = false, isIconWithText: Boolean = false,
    textIcon: String = "", text: String = stringResource(R.string.barrier),
) {
    // Remembered per button instance, so the flag survives recomposition but resets when the
    // button leaves the composition.
    val isLoadingFake = remember { mutableStateOf(false) }
    val context = LocalContext.current
    val permissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    val scope = rememberCoroutineScope()
    // Outer padding keeps space between neighbouring buttons; the shadow and clip are on the inner
    // box so they keep the 42dp circle.
    Box(modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp) , contentAlignment = Alignment.TopStart) {
        Box(
            modifier = Modifier.shadow(5.dp, shape = CircleShape , clip = true).clickable {
                // Only the button with this id shows the loading indicator; every other id goes
                // straight to activation.
                if (itemId == ALL_MAP_CONTROLLER) {
                    // rememberCoroutineScope ties the coroutine to this button's composition, so
                    // leaving the composition cancels the loading run.
                    scope.launch {
                        runManualLoading(isLoadingFake)
                    }
                }
                // This runs for every id, including ALL_MAP_CONTROLLER. The launch above does not
                // suspend the click handler, so activation is never delayed by the loading run.
                viewModel.activeButtonMapController(itemId)
            }
                .clip(CircleShape)
                .background(Color.White)
                .width(42.dp) // نسبت 1:1
                .height(42.dp),
            contentAlignment = Alignment.Center
        ) {
            // لایه داخلی با کمی فاصله از حاشیه و گوشه‌های کمی گرد
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(5.dp)
                    .clip(RoundedCornerShape(5.dp)) // گوشه‌های کمی گرد
                    .background(Color.White),
                contentAlignment = Alignment.Center
            ) {
                if (!isText) {
                    // An empty label falls through to the icon-only branch even when
                    // isIconWithText is true, so no blank text line is laid out.
                    if (isIconWithText && textIcon.length > 0) {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            uiState.activeButtonMapController
                            Icon(
                                painter = painter,
                                contentDescription = "contentDescription",
                                modifier = Modifier.size(24.dp),
                                tint = appNewUiIconColor
                            )
                            Spacer(modifier = Modifier.height(0.dp))
                            Text(
                                text =textIcon,
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.labelSmall.copy(
                                    color = Color.DarkGray,
                                    fontSize = 6.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            )
                        }
                    } else {
                        // The loader replaces the icon only in the icon-only branch, so a button
                        // with a label never shows it, even with id ALL_MAP_CONTROLLER.
                        if (isLoadingFake.value) {
                            CircularProgressIndicator(
                                modifier = Modifier.padding(6.dp),
                                color = appNewUiPrimaryColor
                            )
                        } else {
                            uiState.activeButtonMapController
                            Icon(
                                painter = painter,
                                contentDescription = "contentDescription",
                                modifier = Modifier.size(20.dp),
                                tint = appNewUiIconColor
                            )
                        }
                    }
                }
            }
        }
    }
}
