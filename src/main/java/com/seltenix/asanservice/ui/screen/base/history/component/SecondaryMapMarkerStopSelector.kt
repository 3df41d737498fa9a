/*
 * Shows the trip's stop values as a row of tappable labels that slides up into view. The labels
 * come from the view model's comma-separated stopOverPoints, and a tap on a numeric one is passed
 * back to the view model to pick a stop marker.
 */
package com.seltenix.asanservice.ui.screen.base.history.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.screen.base.history.HistoryScreenViewModel
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiWhiteColor
import com.seltenix.asanservice.ui.theme.iranYekanBoldFont
import com.seltenix.asanservice.ui.theme.roundedCorner3Dp

/**
 * Reads the stops from the view model's state on each composition rather than taking them as a
 * parameter. Nothing here filters or sorts them.
 */
@Composable
internal fun SecondaryMapMarkerStopSelector(viewModel: HistoryScreenViewModel) {
    BottomAnimation {
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each comma-separated piece becomes one label, in its given order and untrimmed:
            // "5,10,15" gives the labels 5, 10 and 15. The non-null assertion means stopOverPoints
            // must be set whenever this is composed.
            itemsIndexed(viewModel.uiState.value.driverLastSeenGpsData.stopOverPoints!!.split(",")) { _, item ->
                Card(
                    modifier = Modifier.padding(5.dp),
                    shape = roundedCorner3Dp,
                    colors = CardDefaults.cardColors(
                        appNewUiGrayColor.copy(0.85f),
                        contentColor = appNewUiWhiteColor
                    )
                ) {
                    Text(
                        text = item,
                        modifier = Modifier
                            .padding(start = 10.dp, end = 10.dp)
                            .clickable {
                                // Only numeric labels select a stop marker
                                if (item.toIntOrNull() != null) {
                                    // Only pieces that parse wholly as an Int reach
                                    // mapMarkerStopPoint. Tapping "10" passes 10, while " 10" from
                                    // "5, 10" parses to null, so that tap does nothing.
                                    viewModel.mapMarkerStopPoint(item.toInt())
                                }
                            },
                        fontWeight = FontWeight.Bold,
                        fontFamily = iranYekanBoldFont,
                        color = appNewUiWhiteColor
                    )
                }
            }
        }
    }
}

/**
 * Shows its content sliding up from below, fading in, as it enters the composition.
 */
@Composable
private fun BottomAnimation(content: @Composable () -> Unit) {
    // The remembered state starts hidden, so setting the target to true runs the enter animation
    // once, on first composition; later recompositions leave it visible. When the key in the stops
    // card changes, this state is created anew and the animation plays again.
    val visibleState = remember { MutableTransitionState(false) }.apply { targetState = true }
    // An initialOffsetY of the full height starts the content one height below its place, so it
    // slides up as it fades in.
    AnimatedVisibility(
        visibleState = visibleState,
        enter = slideInVertically(initialOffsetY = { it }) + fadeIn()
    ) {
        content()
    }
}
