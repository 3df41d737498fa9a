package com.seltenix.asanservice.ui.screen.base.devices.live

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
import com.seltenix.asanservice.ui.theme.appNewUiIconColor
import org.osmdroid.api.IMapController

// Two map-controller buttons, each with an icon, stacked in a column inside a
// centred circular frame. A tap reports the button's item id to the view model.
@Composable
fun DoubleButtonMapControllerComponent(
    mapController: IMapController,
    icon1: Painter,
    icon2: Painter, viewModel: LiveLocationViewModel, uiState: LiveLocationUiState, firstItemId: Int, secondItemId: Int
) {

    Box(
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 4.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // CircleShape on a 40 x 80 dp box gives a pill with 20 dp end radii. The shadow layer
        // clips to that shape before the white background is drawn.
        Box(
            modifier = Modifier
                .shadow(5.dp, shape = CircleShape, clip = true)
                .clip(CircleShape)
                .background(Color.White)
                .width(width = 40.dp)
                .height(height = 80.dp),
            contentAlignment = Alignment.Center,

            ) {
            // Each button box takes weight 1f, so the two split what the 0.5 dp divider leaves.
            // That is about 39.75 dp each, or roughly 29.75 x 30 dp after the 5 dp padding.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // clickable comes before padding and clip, so the touch area is the whole weighted
                // half, including the 5 dp inset, not just the rounded inner square.
                Box(
                    modifier = Modifier
                        .clickable(
                            onClick = {

                                viewModel.activeButtonMapController(firstItemId)


                            }
                        )
                        .weight(1f)
                        .fillMaxSize()
                        .weight(1f)
                        .padding(5.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(Color.White),
                    contentAlignment = Alignment.Center,
                ) {

                    // At 20 dp the icon sits centred in that roughly 30 dp area, with about 5 dp
                    // clear on each side.
                    Icon(
                        painter = icon1,

                        contentDescription = "contentDescription",
                        modifier = Modifier.size(20.dp),
                        tint = appNewUiIconColor
                    )
                }
                // The 2 dp side padding keeps the divider 36 dp wide, inside the pill's curved
                // edges.
                Divider(
                    modifier = Modifier
                        .padding(horizontal = 2.dp),
                    thickness = 0.5.dp,
                    color = Color.Gray
                )
                // Second icon
                Box(
                    modifier = Modifier
                        .clickable(
                            onClick = {

                                viewModel.activeButtonMapController(secondItemId)

                            }
                        )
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
                        modifier = Modifier.size(20.dp),
                        tint = appNewUiIconColor
                    )
                }


            }
        }


    }

}
