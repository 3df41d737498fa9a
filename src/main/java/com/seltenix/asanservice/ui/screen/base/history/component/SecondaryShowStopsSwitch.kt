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
 * Switch that is on only while stopPoints has entries. It keeps no local state, so it stays off
 * after a tap until the view model fills stopPoints.
 */
@Composable
internal fun SecondaryShowStopsSwitch(viewModel: HistoryScreenViewModel) {
    // The thumb icon uses the same non-empty test as checked, so they always agree.
    Switch(
        checked = viewModel.uiState.value.stopPoints.isNotEmpty(),
        onCheckedChange = { viewModel.showStops(it) },
        colors = SwitchDefaults.colors(
            checkedTrackColor = appNewUiDirtyGreenColor,
            checkedBorderColor = Color.Transparent,
            uncheckedBorderColor = Color.Transparent,
        ),
        thumbContent = {
        if (viewModel.uiState.value.stopPoints.isNotEmpty())
            Icon(Icons.Rounded.People, null, modifier = Modifier.size(15.dp))
        }
    )
}
