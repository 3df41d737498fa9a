package com.seltenix.asanservice.ui.screen.base.history.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.ui.component.custom.CustomArcShapeDialog
import com.seltenix.asanservice.ui.screen.base.history.HistoryScreenUiState
import com.seltenix.asanservice.ui.screen.base.history.HistoryScreenViewModel
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor2
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.roundedCorner10Dp
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp
import com.seltenix.asanservice.ui.theme.roundedCorner5Dp

// Secondary bottom sheet content: the speed and distance panel, the point slider, the replay
// filter row, the trips button and the info dialog.
@Composable
fun SecondaryBottomSheetContent(
    viewModel: HistoryScreenViewModel,
    uiState: HistoryScreenUiState,
    onClick: () -> Unit
) {
    // Both values are collected from the view model. Each new speed or date recomposes this
    // content, and the values are read directly in the texts below.
    val pointSpeed by viewModel.pointSpeed.collectAsState()
    val pointDate by viewModel.pointDate.collectAsState()

    // The starting value "5" decides which filter icon below is drawn in the primary colour on
    // first composition.
    var countOfPoint by remember { mutableStateOf("5") }

    val scope = rememberCoroutineScope()
    // The speed label lives in remember state, not in the view model. It starts again at "2x"
    // whenever this content leaves composition and comes back.
    var modeIcon by remember { mutableStateOf("2x") }

    var openDialog = remember { mutableStateOf(false) }

    // This is an exact, case-sensitive match on the distance unit: "nmi" gives knot and "mi" gives
    // mph. Every other value, including an unexpected one, falls back to km/h.
    val unitOfSpeedByModel: String =
        if (uiState.distanceUnit.value == "nmi") {
            "knot"
        } else if (uiState.distanceUnit.value == "mi") {
            "mph"
        } else {
            "km/h"
        }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 2.dp
            )
            .wrapContentHeight(),
        contentAlignment = Alignment.TopCenter
    ) {
        // Scrolls vertically so the stacked cards stay reachable when the sheet is shorter than
        // its content.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The speed and distance panel is provided with the "en" direction from AppDirection,
            // while the filter row below uses "fa". Start alignment and the SpaceBetween placement
            // of the paired texts follow whichever direction is provided.
            CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")) {
                // The outer white card carries the shadow. The grey box inside is padded 7dp,
                // which leaves a white rim around it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(elevation = 5.dp, shape = roundedCorner20Dp, clip = true)
                        .background(color = Color.White, shape = roundedCorner20Dp)
                        .clip(shape = roundedCorner20Dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The padding is applied before the background, so the grey fill starts 7dp in
                    // from the white card's edge.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(7.dp)
                            .background(color = appNewUiGrayColor2, shape = roundedCorner20Dp)
                            .clip(shape = roundedCorner20Dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    horizontal = 15.dp,
                                    vertical = 5.dp
                                ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The bordered speed chip sits at the start and the play icon at
                                // the end, pushed apart by SpaceBetween.
                                Row(
                                    modifier = Modifier
                                        .border(
                                            width = 1.dp,
                                            color = appNewUiPrimaryColor,
                                            shape = roundedCorner5Dp
                                        )
                                        .clickable {
                                            // The label cycles 2x, 5x, 10x and back to 2x. Any
                                            // other value is left unchanged.
                                            // historyScaffoldCustomIconSwitch runs on every tap,
                                            // after the label has moved on.
                                            if (modeIcon == "2x") {
                                                modeIcon = "5x"
                                            } else if (modeIcon == "5x") {
                                                modeIcon = "10x"
                                            } else if (modeIcon == "10x") {
                                                modeIcon = "2x"
                                            }
                                            historyScaffoldCustomIconSwitch(
                                                viewModel
                                            )
                                        },
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Box(
                                        modifier = Modifier.padding(
                                            horizontal = 6.dp,
                                            vertical = 2.dp
                                        ),
                                        contentAlignment = Alignment.TopStart
                                    ) {
                                        Text(
                                            text = modeIcon,
                                            color = appNewUiPrimaryColor,
                                            style = MaterialTheme.typography.labelSmall
                                        )
                                    }
                                }
                                // The play and pause icon only mirrors uiState.showAnimation. A
                                // tap changes nothing here until the view model's new state comes
                                // back through uiState.
                                val painter = if (uiState.showAnimation) {
                                    painterResource(R.drawable.baseline_pause_24)
                                } else {
                                    painterResource(R.drawable.ref_play)
                                }
                                Icon(
                                    painter = painter,
                                    contentDescription = "contentDescription",
                                    modifier = Modifier.size(20.dp).clickable {
                                        // Flips showAnimation through the view model, so playback
                                        // state is owned there and not in this composable.
                                        if (!uiState.showAnimation) {
                                            viewModel.setShowAnimation(true)
                                        } else {
                                            viewModel.setShowAnimation(false)
                                        }
                                    },
                                    tint = appNewUiPrimaryColor
                                )
                            }

                            Spacer(modifier = Modifier.height(5.dp))
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // The slider range is sized by the number of polyline points. An
                                // empty list passes 0. The trailing callback does nothing.
                                Slider_NavigateToLocationInHistoryScreen(
                                    viewModel,
                                    uiState,
                                    uiState.listPolyLine.size
                                ) { }
                            }
                            Spacer(modifier = Modifier.height(5.dp))
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The point date and the distance caption share a row, above
                                    // the speed and distance values in the row below.
                                    Text(
                                        text = pointDate.toString(),
                                        color = Color.Gray,
                                        style = MaterialTheme.typography.labelSmall.copy(fontSize = 12.sp)
                                    )
                                    Text(
                                        text = stringResource(R.string.covered_distance),
                                        color = Color.Gray,
                                        style = MaterialTheme.typography.labelSmall.copy(fontSize = 12.sp)
                                    )
                                }
                                Spacer(modifier = Modifier.height(1.dp))
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The speed is paired with the unit derived above. A
                                    // pointSpeed of 42 with distance unit "mi" reads "42 mph".
                                    Text(
                                        text = "$pointSpeed $unitOfSpeedByModel",
                                        color = Color.DarkGray,
                                        fontWeight = FontWeight.Bold,
                                        style = MaterialTheme.typography.labelSmall.copy(fontSize = 12.sp)
                                    )
                                    // Any null along the result, trips or distance chain shows 0.
                                    // toInt truncates a fractional distance, so 12.9 with unit
                                    // "km" reads "12 km". The unit is shown as stored, not mapped
                                    // like the speed unit.
                                    Text(
                                        text = "${uiState.devicesHistoryResult?.trips?.distance?.toInt() ?: 0} ${uiState.distanceUnit.value}",
                                        color = Color.DarkGray,
                                        fontWeight = FontWeight.Bold,
                                        style = MaterialTheme.typography.labelSmall.copy(fontSize = 12.sp)
                                    )
                                }
                            }
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(5.dp))
            // The filter row is laid out under the "fa" direction, unlike the panel above.
            CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("fa")) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(
                            elevation = 5.dp,
                            shape = roundedCorner20Dp,
                            clip = true
                        )
                        .background(color = Color.White, shape = roundedCorner20Dp)
                        .clip(shape = roundedCorner20Dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The row holds a single item, the filter card. Its horizontal scroll only
                    // matters if that card grows wider than the sheet.
                    LazyRow(
                        modifier = Modifier.padding(
                            horizontal = 10.dp,
                            vertical = 10.dp
                        ),
                content = {
                    item {

                        Box(
                            modifier = Modifier
                                .background(color = Color.Transparent)
                                .padding(
                                    horizontal = 3.dp,
                                    vertical = 0.dp
                                )
                                .clickable {

                                },
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The card has a fixed width of 110dp. The vertical padding is applied
                            // before the clip, shadow and background, so it is left outside the
                            // white rounded card.
                            Column(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .padding(
                                        vertical = 5.dp,
                                        horizontal = 0.dp
                                    )
                                    .width(width = 110.dp)
                                    .clip(shape = roundedCorner10Dp)
                                    .shadow(
                                        elevation = 5.dp,
                                        shape = roundedCorner10Dp,
                                        clip = true
                                    )
                                    .background(
                                        color = Color.White,
                                        shape = roundedCorner10Dp
                                    ),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {

                                Spacer(modifier = Modifier.height(1.dp))

                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceAround,
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {

                                    // Each icon column takes weight 1f, so the two filter icons
                                    // split the row width equally.
                                    Column(
                                        modifier = Modifier
                                            .weight(1f),
                                        verticalArrangement = Arrangement.Center,
                                        horizontalAlignment = Alignment.CenterHorizontally,
                                    ) {

                                        Box(
                                            modifier = Modifier
                                                .clip(shape = CircleShape)
                                                .size(width = 20.dp, height = 20.dp)
                                                .background(
                                                    color = Color.Transparent,
                                                    shape = CircleShape
                                                )
                                                .border(
                                                    width = 1.5.dp,
                                                    color = Color.Transparent,
                                                    shape = CircleShape
                                                ),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            // size(25.dp) is bounded by the 20dp box constraints,
                                            // so the icon draws at 20dp inside the circle clip.
                                            Icon(
                                                modifier = Modifier.size(25.dp),
                                                painter = painterResource(R.drawable.ic_play_order),
                                                tint = if (countOfPoint == "5") appNewUiPrimaryColor else Color.Blue,
                                                contentDescription = "Localized description"
                                            )
                                        }

                                    }

                                    // It has the same weight as the first column. The 1dp spacer
                                    // above the icon nudges it slightly lower than its neighbour.
                                    Column(
                                        modifier = Modifier
                                            .weight(1f),
                                        verticalArrangement = Arrangement.SpaceAround,
                                        horizontalAlignment = Alignment.CenterHorizontally,
                                    ) {

                                        Spacer(modifier = Modifier.height(1.dp))

                                        Box(
                                            modifier = Modifier
                                                .clip(shape = CircleShape)
                                                .size(width = 20.dp, height = 20.dp)
                                                .background(
                                                    color = Color.Transparent,
                                                    shape = CircleShape
                                                )
                                                .border(
                                                    width = 1.5.dp,
                                                    color = Color.Transparent,
                                                    shape = CircleShape
                                                ),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            Icon(
                                                modifier = Modifier.size(25.dp),
                                                painter = painterResource(R.drawable.ic_play_alert),
                                                tint = if (countOfPoint == "7") appNewUiPrimaryColor else Color.Blue,
                                                contentDescription = "Localized description"
                                            )
                                        }
                                    }

                                }

                                Spacer(modifier = Modifier.height(0.dp))

                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceAround,
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {

                                    // The caption is held to exactly one line, so a long
                                    // translation is cut off rather than making the card taller.
                                    Text(
                                        text = stringResource(R.string.route_replay_filter),
                                        modifier = Modifier.padding(
                                            horizontal = 1.dp,
                                            vertical = 5.dp
                                        ),
                                        color = Color.Black,
                                        style = MaterialTheme.typography.labelSmall,
                                        minLines = 1,
                                        maxLines = 1
                                    )

                                }

                            }
                        }
                    }
                }
                    )
            }
                }
            Spacer(modifier = Modifier.height(5.dp))
            // This card spans the full sheet width, and the whole card is the tap target for the
            // trips sheet.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Toggles the modal sheet identified by "historyTrip". clickable comes
                        // before shadow and clip, so its ripple is drawn outside the rounded clip
                        // of this card.
                        viewModel.toggleModalBottomSheet("historyTrip")
                    }
                    .shadow(
                        elevation = 5.dp,
                        shape = roundedCorner20Dp,
                        clip = true
                    )
                    .background(color = Color.White, shape = roundedCorner20Dp)
                    .clip(shape = roundedCorner20Dp),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(id = R.string.trips),
                        modifier = Modifier.padding(
                            vertical = 5.dp
                        ),
                        color = appNewUiPrimaryColor,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }

            // The trailing spacer keeps the last card's shadow from touching the bottom edge of
            // the scrolling column.
            Spacer(modifier = Modifier.height(5.dp))
        }
    }
    // The dialog is composed only while openDialog is true. Both the inner button and dismissing
    // the dialog set it back to false. It is forced to the "en" direction whatever the screen's
    // language.
    if (openDialog.value) {

        CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")) {
            CustomArcShapeDialog(
                title = "",
                des = "",
                height = 200.dp,
                iconColor = Color.White,
                colorBackgroundIcon = Color.Blue,
                icon = Icons.Rounded.Info,
                type = "info",
                content = {
                    historyScaffoldCustomInfoDialog(
                        onClick = {
                            openDialog.value = false
                        }
                    )
                },
                onDismissRequest = {
                    openDialog.value = false
                },
            )
        }

    }
}
