/*
 * Renders snackbar content in the app's tertiary response message style, with status and message
 * read from the current ui state. The snackbar has a 100 dp minimum height and centred text, and
 * its dismiss action does nothing.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp

import com.seltenix.asanservice.ui.component.common.AppSnackBarTertiaryResponseMessageTypeThree
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState

class CommandDeviceScreenSnackbarLambda(private val uiState: State<DevicesOptionUiState>) {

    @Composable
    operator fun invoke(snackBarData: SnackbarData) {
        AppSnackBarTertiaryResponseMessageTypeThree(
            status = uiState.value.status,
            message = uiState.value.message,
            minHeight = 100.dp,
            centerText = true,
            onDismiss = { })
    }
}
