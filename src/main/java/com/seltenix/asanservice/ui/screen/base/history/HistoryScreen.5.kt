package com.seltenix.asanservice.ui.screen.base.history

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.theme.getAppNewUiIconColor
import org.osmdroid.api.IMapController

@Composable
private fun DoubleButtonMapController(
    mapController: IMapController,
    icon1: Painter, icon2: Painter,
    viewModel: HistoryScreenViewModel, uiState: HistoryScreenUiState,
    firstItemId: Int, secondItemId: Int,
) {
    Box(
        modifier = Modifier.padding(horizontal = 5.dp, vertical = 4.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // The shadow comes before the clip so it is drawn outside the clipped area. CircleShape on
        // a 40x80 box gives a pill with 20dp end radii.
        Box(
            modifier = Modifier
                .shadow(5.dp, CircleShape, true)
                .clip(CircleShape)
                .background(Color.White)
                .width(40.dp)
                .height(80.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Both halves take weight 1, so each gets about 40dp of the 80dp height, less half the
            // divider.
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                // The click modifier comes before padding and clip, so the whole weighted half,
                // including its 5dp padding, is the touch target. Every tap marks firstItemId
                // active, but only id 2 also zooms the map in.
                Box(
                    modifier = Modifier
                        .clickable(onClick = {
                            viewModel.activeButtonMapController(firstItemId)
                            // id 2 is the zoom-in button
                            if (firstItemId == 2) viewModel.mapZoomIn(mapController)
                        })
                        .weight(1f)
                        .fillMaxSize()
                        .weight(1f)
                        .padding(5.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(Color.White),
                    contentAlignment = Alignment.Center,
                ) {
                    // The 22dp icon sits inside the 30dp left after 5dp padding on each side.
                    Icon(
                        painter = icon1,
                        contentDescription = "contentDescription",
                        modifier = Modifier.size(22.dp),
                        tint = getAppNewUiIconColor()
                    )
                }
                Divider(
                    modifier = Modifier.padding(horizontal = 2.dp),
                    thickness = .5.dp, color = Color.Gray,
                )
                // This half mirrors the first. Every tap marks secondItemId active, but only id 22
                // also zooms out; any other id only changes the active button.
                Box(
                    modifier = Modifier
                        .clickable(onClick = {
                            viewModel.activeButtonMapController(secondItemId)
                            // id 22 is the zoom-out button
                            if (secondItemId == 22) viewModel.mapZoomOut(
                                mapController
                            )
                        })
                        .fillMaxSize()
                        .weight(1f)
                        .padding(5.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(Color.White),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = icon2,
                        contentDescription = "contentDescription",
                        modifier = Modifier.size(22.dp),
                        tint = getAppNewUiIconColor()
                    )
                }
            }
        }
    }
}
