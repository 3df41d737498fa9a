package com.seltenix.asanservice.ui.screen.base.profile.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.component.custom.chart.semi_circle.SemiCircularProgressBar
import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.profile.ProfileUiState
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp

// Device statistics card of the profile screen: a semi-circular progress chart and
// the active, inactive and expired device counts.

@Composable
fun Header(
    viewModel: ProfileFragmentViewModel,
    uiState: ProfileUiState,
    changeScreen: (String, Map<String, Any>?) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val listStatistics = uiState.listStatistics
    // The statistics list is positional: entry 0 fills the total and active counts, entry 1 the
    // inactive count and entry 2 the expired count. A null or empty list shows empty text in all
    // three places. A non-empty list must hold at least three entries, because indices 1 and 2 are
    // read with no size check.
    val deviceCount = if (!listStatistics.isNullOrEmpty()) listStatistics[0] else ""
    val pause = if (!listStatistics.isNullOrEmpty()) listStatistics[1] else ""
    val wait = if (!listStatistics.isNullOrEmpty()) listStatistics[2] else ""
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp)
            .shadow(elevation = 2.dp, roundedCorner20Dp, true) // Apply shadow
            .background(
                Color.White,
                roundedCorner20Dp
            ) // Apply white background after the shadow
            .clip(roundedCorner20Dp), // Apply clip after the background
        contentAlignment = Alignment.TopStart
    ) {
        // SemiCircularProgressBar 300dp high
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp),
            contentAlignment = Alignment.Center // Centers the progress bar
        ) {
            // Box stacks its children, so this chart, the centered total and the rows below all
            // draw over the same card area. The progress value is fixed at 0.8f and does not
            // follow the counts. The arc is grey when the list is null or empty, or when entry 0
            // converts to 0. Otherwise it takes the primary color.
            SemiCircularProgressBar(
                0.8f,
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 40.dp)
                    .height(300.dp),
                color = if (!listStatistics.isNullOrEmpty() && listStatistics[0].toInt() != 0) appNewUiPrimaryColor else Color(0xFFDDDDDD),
                strokeWidth = 50f
            )
        }
        // This 170dp box centers the total count and its label inside the upper part of the chart
        // area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(170.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                AppText(
                    deviceCount.toString(),
                    color = Color.DarkGray,
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(5.dp))
                AppText(
                    stringResource(R.string.all_devices),
                    color = Color.Gray,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }
        // Rows are bottom-aligned in a 300dp box, the same height as the chart. With the chart's
        // 20dp top padding, the rows end 20dp above the chart's lower edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
                .height(300.dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    AppText(
                        stringResource(R.string.devices_active),
                        color = Color.Gray,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // The active row repeats entry 0, the same value shown as the total above.
                    AppText(
                        deviceCount.toString(),
                        color = Color.DarkGray,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                HorizontalDivider(
                    modifier = Modifier.padding(vertical = 10.dp),
                    thickness = 0.5.dp,
                    color = Color.LightGray
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    AppText(
                        stringResource(R.string.devices_inactive),
                        color = Color.Gray,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // Entry 1 feeds the inactive row.
                    AppText(
                        pause.toString(),
                        color = Color.DarkGray,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                HorizontalDivider(
                    modifier = Modifier.padding(vertical = 10.dp),
                    thickness = 0.5.dp,
                    color = Color.LightGray
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    AppText(
                        stringResource(R.string.devices_expired),
                        color = Color.Gray,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // Entry 2 feeds the expired row.
                    AppText(
                        wait.toString(),
                        color = Color.DarkGray,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
    }
}
