/*
 * Shows a snackbar for the sell-and-transfer device option, taking its status and message from
 * shared UI state.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp

import com.seltenix.asanservice.ui.component.common.AppSnackBarTertiaryResponseMessageTypeThree
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState

internal class SellAndTransferDeviceSnackbarLambda(private val uiState: State<DevicesOptionUiState>) {
    @Composable
    operator fun invoke(it: SnackbarData) {

        // Reading uiState.value inside this composable makes the snackbar recompose whenever the
        // state's status or message changes.
        AppSnackBarTertiaryResponseMessageTypeThree(
            uiState.value.status,
            uiState.value.message,
            100.dp,
            true,
            {}
        )
    }
}
