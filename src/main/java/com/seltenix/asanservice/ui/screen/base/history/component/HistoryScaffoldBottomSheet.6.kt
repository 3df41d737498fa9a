package com.seltenix.asanservice.ui.screen.base.history.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.screen.base.history.HistoryApiStatus
import com.seltenix.asanservice.ui.screen.base.history.HistoryScreenUiState
import com.seltenix.asanservice.ui.screen.base.history.HistoryScreenViewModel
import com.seltenix.asanservice.ui.theme.appNewUiBackgroundColor
import com.seltenix.asanservice.ui.theme.appPrimaryColor
import com.seltenix.asanservice.ui.theme.appPrimaryLightColor
import com.seltenix.asanservice.ui.theme.appTypo
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Top strip of the history bottom sheet: a "search date" and a "clear search" button, then a
 * status line that is shown only while there are no coordinates to list.
 */
@Composable
private fun ResultSearchManagement(model: HistoryScreenViewModel, state: HistoryScreenUiState) {
    val scope = rememberCoroutineScope()
    val alerDialog = remember { mutableStateOf(false) }
    val blockIndex = remember { mutableStateOf(-1) }
    Column(
        modifier = Modifier
            .padding(start = 2.dp, top = 5.dp, end = 2.dp, bottom = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The row is laid out under the direction provided for "en" rather than the surrounding
        // one, so the two buttons keep the same order.
        CompositionLocalProvider(
            AppDirection.appDirectionLayoutProperty("en")
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Both buttons take weight 1f, so they split the row width equally around the 4.dp
                // spacer.
                AppButton(
                    modifier = Modifier.weight(1f),
                    buttonColors = ButtonDefaults.buttonColors(
                        containerColor = appNewUiBackgroundColor
                    ),
                    shape = roundedCorner20Dp,
                    onClick = {
                        model.viewModelScope.launch {
                            model.deviceIdValue = null
                            model.searchDate = ""
                            // The steps are spaced 100 ms apart: the selection is cleared first,
                            // the toast is raised at about 100 ms, and the date sheet opens at
                            // about 200 ms.
                            delay(100)
                            model.showToast = true
                            delay(100)
                            model.showBottomSheetSDate = true
                        }
                    },
                    text = {
                        Text(
                            text = stringResource(
                                R.string.search_date
                            ),
                            color = appPrimaryColor,
                            style = appTypo.bodyMedium.copy(
                                fontWeight = FontWeight.Medium
                            )
                        )
                    }
                )
                Spacer(modifier = Modifier.width(4.dp))
                AppButton(
                    modifier = Modifier.weight(1f),
                    onClick = {
                        model.viewModelScope.launch {
                            model.deviceId = ""
                            // This flag is set 100 ms before the refresh toggle below, so it is
                            // already true when refreshing changes.
                            model.refreshAfterRemoveQuery = true
                            delay(100)
                            // Flips the value on every click so that each press is a new change:
                            // null or false becomes true, and true becomes false.
                            model.refreshing = model.refreshing != true
                        }
                    },
                    text = {
                        Text(
                            text = stringResource(R.string.clear_search),
                            color = Color.White,
                            style = appTypo.labelMedium.copy(
                                fontWeight = FontWeight.Medium
                            )
                        )
                    }
                )
            }
        }
        // The status content is shown only when there are no coordinates to list
        if (state.devicesHistoryResult == null || state.devicesHistoryResult!!.coordinates.isEmpty()) {
            // Any status not matched here renders nothing under the buttons.
            when (model.historyApiStatus) {
                is HistoryApiStatus.EmptyList ->
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.empty_list),
                            color = Color.Gray,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }

                is HistoryApiStatus.LoadingGroupOfDeviceApi -> {
                    // Both values go back to their initial state every time the loading status is
                    // composed.
                    alerDialog.value = false
                    blockIndex.value = -1
                    // A spinner appears only for the "deviceHistory" load id. Any other loading id
                    // shows the empty-list text instead.
                    if ((model.historyApiStatus as HistoryApiStatus.LoadingGroupOfDeviceApi).idLoading == "deviceHistory")
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .padding(6.dp)
                                    .size(25.dp),
                                color = appPrimaryLightColor
                            )
                        }
                    else Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.empty_list),
                            color = Color.Gray,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }

                }

                else -> {}
            }
        }
    }
}
