/*
 * Shows a group-change result as a snackbar at least 100dp tall with centered text. Status and
 * message are read from uiState.value while composing, so a new state value redraws it with the
 * new text.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp

import com.seltenix.asanservice.ui.component.common.AppSnackBarTertiaryResponseMessageTypeThree
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState

@Composable
internal fun GroupDeviceChangeSnackbar(
    it:SnackbarData,
    uiState:State<DevicesOptionUiState>,
){
    AppSnackBarTertiaryResponseMessageTypeThree(
        status = uiState.value.status,
        message = uiState.value.message,
        minHeight = 100.dp,
        centerText = true,
        onDismiss = {

        }
    )
}
