package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.component.common.AppSnackBarTertiaryResponseMessageTypeThree
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState

/**
 * Ignores the SnackbarData it is given and reads status and message from uiState. A recomposition
 * then shows the latest view-model values.
 */
private class SnackBarContent(
    private val uiState: State<DevicesOptionUiState>
) : @Composable (SnackbarData) -> Unit {
    @Composable
    override fun invoke(data: SnackbarData) {
        AppSnackBarTertiaryResponseMessageTypeThree(
            uiState.value.status,
            uiState.value.message,
            100.dp,
            true,
            { }
        )
    }
}
