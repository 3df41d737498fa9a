/*
 * Renders two pieces of the history screen: a tappable card for one trip segment and a slider that
 * scrubs playback along the loaded route. The card shows the segment's distance, its rounded start
 * and end coordinates, and its start and end times after conversion to Persian dates. Tapping a
 * card reports its index to the caller, asks the view model to reload history and snapped routing
 * for that segment's time window, and then toggles the bottom sheet. The slider takes its position
 * from the view model's animation progress flow. Each drag stops any running animation, then sets
 * the progress and moves the map marker to the whole-number position. Neither composable holds
 * route data; the view model owns the shared state.
 */
package com.seltenix.asanservice.ui.screen.base.history.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.model.history.trips.Segments
import com.seltenix.asanservice.ui.screen.base.history.HistoryScreenUiState
import com.seltenix.asanservice.ui.screen.base.history.HistoryScreenViewModel
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor2
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor4
import com.seltenix.asanservice.ui.theme.appNewUiIconColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.utils.calender.CalenderController
import com.seltenix.asanservice.utils.number.NumberController

/**
 * A null segment draws nothing at all. The selected flag only changes the border colour, and index
 * is handed back unchanged through onValueChange when the card is tapped.
 */
@Composable
fun CardView_ListDevicesHistoryDetails(
    viewModel: HistoryScreenViewModel,
    uiState: HistoryScreenUiState,
    segments: Segments?,
    index: Int,
    selected: Boolean,
    onValueChange: (Int) -> Unit
) {
    if (segments != null) {

        // A missing start time is replaced by an empty string before conversion, so the converter
        // always receives a non-null value.
        val from = CalenderController.convertGregorianDateToPersian(segments.from?:"")

        // Builds the start label as "latitude,longitude". Each missing coordinate falls back to
        // 0.0 before rounding, so a segment without location data still produces a label instead
        // of failing.
        var formattedSelectedRouteStartingLocation =
            NumberController.roundDoubleNumber6Digit(segments.location?.from?.latitude?:0.0).toString()
        formattedSelectedRouteStartingLocation += ","
        // Appending a Double to a String uses its toString form, so the longitude is written the
        // same way as the latitude above.
        formattedSelectedRouteStartingLocation +=
            NumberController.roundDoubleNumber6Digit(segments.location?.from?.longitude?:0.0)

        // Builds the end label the same way from the segment's end point, with the same 0.0
        // fallbacks.
        var formattedSelectedRouteEndingLocation =
            NumberController.roundDoubleNumber6Digit(segments.location?.to?.latitude?:0.0).toString()
        formattedSelectedRouteEndingLocation += ","
        formattedSelectedRouteEndingLocation +=
            NumberController.roundDoubleNumber6Digit(segments.location?.to?.longitude?:0.0)

        val to = CalenderController.convertGregorianDateToPersian(segments.to?:"")

        // The rounded distance and the unit from the UI state are joined with one space. For
        // example, if rounding gives 12.5 and the unit value is km, the label reads "12.5 km".
        val distance = NumberController.roundDoubleNumber(segments.distance?:0.0).toString().plus(" ").plus(uiState.distanceUnit.value)

        // The click steps run in this order: the index is reported first so the caller can mark
        // this card as selected, then history is reloaded with isUpdated set to true, routing is
        // requested for the same from/to window, and finally the bottom sheet is toggled. Missing
        // times are sent as empty strings.
        Box(
            modifier = Modifier
                .clickable(
                    onClick = {
                        onValueChange.invoke(index)
                        viewModel.getDevicesHistory(
                            fromDate = segments.from ?: "",
                            toDate = segments.to ?: "",
                            isUpdated = true
                        )

                        viewModel.getMapSnapRouting(
                            fromDate = segments.from ?: "",
                            toDate = segments.to ?: ""
                        )

                        viewModel.toggleModalBottomSheet(null)
                    }
                )
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 5.dp),
            contentAlignment = Alignment.CenterStart
        ) {

            // Unselected cards still draw a 1dp stroke, only a transparent one, so selection
            // changes just the colour.
            val border = BorderStroke(
                width = 1.dp,
                color = if (selected) appNewUiPrimaryColor else Color.Transparent
            )

            // The border and the background use the same 20dp corner shape, so the outline follows
            // the edge of the grey fill.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(5.dp)
                    .border(border = border, shape = RoundedCornerShape(20.dp))
                    .background(
                        color = appNewUiGrayColor2, shape = RoundedCornerShape(20.dp)
                    ), contentAlignment = Alignment.CenterStart
            ) {

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 10.dp, vertical = 10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = distance,
                            color = Color.DarkGray,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }

                    // The negative offset pulls the icon row up toward the distance text. An
                    // offset does not change the measured size, so the spacer below still counts
                    // from the row's original position.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .offset(y = (-10).dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ref_start_location),
                            contentDescription = "contentDescription",
                            modifier = Modifier.size(22.dp),
                            tint = appNewUiIconColor
                        )

                        // The weight makes the dashed line take all the width left after both
                        // icons, which pushes the end icon to the far edge.
                        DashedDivider(1.dp, modifier = Modifier.weight(1f))

                        Icon(
                            painter = painterResource(id = R.drawable.ref_end_location),
                            contentDescription = "contentDescription",
                            modifier = Modifier.size(22.dp),
                            tint = appNewUiIconColor
                        )
                    }

                    Spacer(modifier = Modifier.height(20.dp))

                    // SpaceBetween puts the start coordinates under the start icon and the end
                    // coordinates under the end icon.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = formattedSelectedRouteStartingLocation,
                            color = Color.Gray,
                            style = MaterialTheme.typography.bodySmall
                        )

                        Text(
                            text = formattedSelectedRouteEndingLocation,
                            color = Color.Gray,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }

                    Spacer(modifier = Modifier.height(5.dp))

                    // The time row uses the same SpaceBetween layout, so each time sits under its
                    // own coordinates.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = from,
                            color = Color.DarkGray,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.bodySmall
                        )

                        Text(
                            text = to,
                            color = Color.DarkGray,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
        }
    }
}

/**
 * maxSizeOfRange acts as a point count, and the slider runs from 0 to count minus 1, so each whole
 * value is one index. For example, 5 gives 0f..4f, while 1 or 0 collapses the range to 0f..0f.
 */
@Composable
fun Slider_NavigateToLocationInHistoryScreen(
    viewModel: HistoryScreenViewModel,
    uiState: HistoryScreenUiState,
    maxSizeOfRange: Float,
    onValueChange: (Float) -> Unit
) {
    val currentSliderValue = remember {
        mutableStateOf(0f)
    }

    // The slider is wrapped in the value AppDirection returns for "fa", so its layout direction
    // follows that setting rather than the surrounding one.
    CompositionLocalProvider(
        AppDirection.appDirectionLayoutProperty("fa")
    ) {

        // The slider is driven by the view model's progress flow, so both animation ticks and
        // drags move the thumb through the same state.
        val animationProgress = viewModel.animationProgressFlow.collectAsState().value

        val valueRange =
            if (maxSizeOfRange - 1f >= 0f) 0f..(maxSizeOfRange - 1f)
            else 0f..0f

        val colors = SliderDefaults.colors(
            thumbColor = appNewUiPrimaryColor,
            activeTrackColor = appNewUiPrimaryColor,
            inactiveTrackColor = appNewUiGrayColor4
        )

        // Every drag event passes the raw float to the progress setter, and the marker jump
        // truncates it to an index. For example, 2.7 moves the marker to index 2.
        Slider(
            colors = colors,
            value = animationProgress,
            onValueChange = {
                if (uiState.showAnimation) {
                    // A running animation is stopped only while showAnimation is set, and this
                    // happens before the new progress is written, so a manual drag takes over from
                    // playback.
                    viewModel.stopNavigationAnimation()
                }

                viewModel.changeNavigationAnimationProgress(it)
                viewModel.mapMarkerNavigateToLocation(it.toInt())
            },
            enabled = true,
            valueRange = valueRange,
            // Only reads the animation flag; nothing else happens when dragging ends
            onValueChangeFinished = {
                uiState.showAnimation
            })
    }
}
