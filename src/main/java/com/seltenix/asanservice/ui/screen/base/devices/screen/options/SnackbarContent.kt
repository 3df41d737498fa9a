/*
 * Draws the snackbar body as a tertiary response message with centred text, a 100 dp minimum
 * height and SnackbarDismissAction as its dismiss handler. Status and message are read from
 * uiState during composition, so the snackbar recomposes when either value changes.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.component.common.AppSnackBarTertiaryResponseMessageTypeThree
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState

internal class SnackbarContent(
    private val uiState: State<DevicesOptionUiState>
): @Composable (SnackbarData) -> Unit {
    @Composable
    override fun invoke(
        it: SnackbarData
    ) {
        AppSnackBarTertiaryResponseMessageTypeThree(
            status = uiState.value.status,
            message = uiState.value.message,
            minHeight = 100.dp,
            centerText = true,
            onDismiss = SnackbarDismissAction
        )
    }
}
