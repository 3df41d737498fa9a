package com.seltenix.asanservice.ui.screen.base.history.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.screen.base.history.HistoryScreenUiState
import com.seltenix.asanservice.ui.screen.base.history.HistoryScreenViewModel
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor2
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp

/**
 * Fixed-size card for the secondary bottom sheet; the body content comes from
 * SecondaryBottomSheetCardBody.
 */
@Composable
fun SecondaryBottomSheetCardItem(
    uiState: HistoryScreenUiState,
    viewModel: HistoryScreenViewModel,
) {
    // Padding comes before width, so the card stays 140dp and each item takes 150dp, leaving 10dp
    // between neighbours.
    Card(
        modifier = Modifier
            .padding(vertical = 0.dp, horizontal = 5.dp)
            .width(140.dp)
            .height(90.dp),
        shape = roundedCorner20Dp,
        colors = CardDefaults.cardColors(
            containerColor = appNewUiGrayColor2,
        )
    ) {
        SecondaryBottomSheetCardBody(uiState, viewModel)
    }
}

/**
 * The stops card: its title and the switch that shows the stops on the map, and while they are
 * shown the stop lengths in minutes; a length shows only the stops longer than it.
 */
@Composable
private fun SecondaryBottomSheetCardBody(
    uiState: HistoryScreenUiState,
    viewModel: HistoryScreenViewModel,
) {
    // The switch and the lengths read the view model's state, so they are composed anew whenever
    // the stop overlay or the loaded stops change.
    key(uiState.showStops, uiState.driverLastSeenGpsData.stopOverPoints) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 10.dp, vertical = 2.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.stops),
                    color = Color.DarkGray,
                    style = MaterialTheme.typography.labelSmall
                )
                SecondaryShowStopsSwitch(viewModel)
            }
            if (uiState.showStops) SecondaryMapMarkerStopSelector(viewModel)
        }
    }
}
