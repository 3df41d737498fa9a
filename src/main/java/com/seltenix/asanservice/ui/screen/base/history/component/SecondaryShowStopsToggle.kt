/*
 * A switch whose position and thumb icon follow the driver data's arrived flag, while a tap asks
 * the view model to show or hide the stops.
 */
package com.seltenix.asanservice.ui.screen.base.history.component

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.People
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.screen.base.history.HistoryScreenViewModel
import com.seltenix.asanservice.ui.theme.appNewUiDirtyGreenColor
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor5

@Composable
internal fun SecondaryShowStopsToggle(viewModel: HistoryScreenViewModel) {
    // The switch keeps no local state, so it moves only when arrived changes. A tap that calls
    // showStops(it) leaves it where it is unless arrived changes too. While unchecked, the thumb
    // takes appNewUiGrayColor5.
    Switch(
        checked = viewModel.uiState.value.driverLastSeenGpsData.arrived,
        onCheckedChange = { viewModel.showStops(it) },
        thumbContent = {
            if (viewModel.uiState.value.driverLastSeenGpsData.arrived)
                Icon(Icons.Rounded.People, null, modifier = Modifier.size(15.dp))
        },
        colors = SwitchDefaults.colors(
            checkedTrackColor = appNewUiDirtyGreenColor,
            checkedBorderColor = Color.Transparent,
            uncheckedBorderColor = Color.Transparent,
            uncheckedThumbColor = appNewUiGrayColor5
        ),
    )
}
