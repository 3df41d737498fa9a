package com.seltenix.asanservice.ui.screen.base.history.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.screen.base.history.HistoryScreenUiState
import com.seltenix.asanservice.ui.screen.base.history.HistoryScreenViewModel
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor2
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

// The DeviceStatus composable draws the row of date tabs
// and forwards taps to the view model.

@Composable
private fun DeviceStatus(
    state: HistoryScreenUiState,
    viewModel: HistoryScreenViewModel,
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Clip comes before background so the gray fills only the rounded shape. Padding after it
        // insets the tabs by 5dp.
        Row(
            modifier = Modifier
                .height(56.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(appNewUiGrayColor2)
                .padding(5.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each element goes to getString, so it must be a string resource id. The number of
            // tabs follows the list's length.
            state.drawableTabRowDateTitle.forEachIndexed { index, pair ->
                Box(
                    modifier = Modifier
                        .clickable {
                            // The selected tab is updated first, then only indices 0, 1 and 2 fill
                            // a preset date range. Any later tab only switches selection and
                            // leaves the dates unchanged.
                            viewModel.drawableMonitorDeviceStatusTabManagement(index)
                            if (index == 0) viewModel.fillDateAutomatically("today")
                            if (index == 1) viewModel.fillDateAutomatically("yesterday")
                            if (index == 2) viewModel.fillDateAutomatically("lastWeek")
                        }
                        .weight(1f)
                        .padding(vertical = 5.dp)
                        .fillMaxHeight()
                        .clip(RoundedCornerShape(20.dp))
                        .background(
                            if (state.tabIndexDrawableMonitorDeviceStatus == index) Color.White
                            else Color.Transparent
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // The label is kept to one unwrapped line because every tab gets an equal
                    // weight share of the row.
                    Text(
                        text = context.getString(pair),
                        color = if (state.tabIndexDrawableMonitorDeviceStatus == index) appNewUiPrimaryColor else Color.Gray,
                        softWrap = false,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            }
        }
    }
}
