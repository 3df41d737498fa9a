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

/**
 * Switch that is on while the stop overlay is on, whether or not the trip has stops. It keeps no
 * local state, so it moves once the view model's showStops changes.
 */
@Composable
internal fun SecondaryShowStopsSwitch(viewModel: HistoryScreenViewModel) {
    // The thumb icon uses the same test as checked, so they always agree.
    Switch(
        checked = viewModel.uiState.value.showStops,
        onCheckedChange = { viewModel.showStops(it) },
        colors = SwitchDefaults.colors(
            checkedTrackColor = appNewUiDirtyGreenColor,
            checkedBorderColor = Color.Transparent,
            uncheckedBorderColor = Color.Transparent,
        ),
        thumbContent = {
        if (viewModel.uiState.value.showStops)
            Icon(Icons.Rounded.People, null, modifier = Modifier.size(15.dp))
        }
    )
}
