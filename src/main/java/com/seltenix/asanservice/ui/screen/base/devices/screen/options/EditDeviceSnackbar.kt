/*
 * Renders the snackbar from `uiState` status and message and ignores `snackbarData`. It passes
 * 100dp, `true` and a no-op action to the shared snackbar component.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.component.common.AppSnackBarTertiaryResponseMessageTypeThree
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState

@Composable
fun EditDeviceSnackbar(
    uiState: State<DevicesOptionUiState>,
    snackbarData: SnackbarData
) {
    AppSnackBarTertiaryResponseMessageTypeThree(
        uiState.value.status,
        uiState.value.message,
        100.dp,
        true,
        EmptySnackbarAction
    )
}
