package com.seltenix.asanservice.ui.screen.base.history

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
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.theme.appNewUiIconColor
import org.osmdroid.api.IMapController

// A single round map-controller button: a clickable circle holding an icon.
@Composable
private fun SingleButtonMapController(
    mapController: IMapController,
    painter: Painter,
    viewModel: HistoryScreenViewModel,
    state: HistoryScreenUiState,
    itemId: Int
) {
    // The outer padding spaces neighbouring buttons 10 dp apart horizontally and 4 dp vertically.
    Box(Modifier.padding(horizontal = 5.dp, vertical = 2.dp), contentAlignment = Alignment.TopStart) {
        // Shadow comes first with clip = true, so everything after it, click ripple included, is
        // cut to the circle; the node measures 42 by 42 dp.
        Box(
            Modifier
                .shadow(5.dp, shape = CircleShape, clip = true)
                .clickable(onClick = {
                    viewModel.activeButtonMapController(itemId)
                    when (itemId) {
                        1 -> {
                            viewModel.activeButtonMapController(itemId)
                        }
                    }
                })
                .clip(CircleShape)
                .background(Color.White)
                .width(42.dp)
                .height(42.dp),
            contentAlignment = Alignment.Center
        ) {
            // After the 5 dp padding this inner square is 32 by 32 dp, with rounded corners inside
            // the circle.
            Box(
                Modifier
                    .fillMaxSize()
                    .padding(5.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(Color.White),
                contentAlignment = Alignment.Center
            ) {
                // The 24 dp icon leaves a 4 dp margin on each side of the 32 dp square.
                val size = Modifier.size(24.dp)
                Icon(
                    painter,
                    contentDescription = "contentDescription",
                    modifier = size,
                    tint = if (state.activeButtonMapController == itemId) appNewUiIconColor else {
                        appNewUiIconColor
                    }
                )
            }
        }
    }

}
