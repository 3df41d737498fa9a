/*
 * Shows a snackbar whose text and status come from the reminder screen's DevicesOptionUiState.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.seltenix.asanservice.ui.component.common.AppSnackBarTertiaryResponseMessageTypeThree
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState

internal class BottomSheetSnackbarContent(
    private val uiState: DevicesOptionUiState
) {
  @Composable
  operator fun invoke(it: SnackbarData) {
    // Status and message are read from uiState, not from the snackbar data, and
    // SnackbarEmptyAction fills the action slot, so tapping it does nothing.
    AppSnackBarTertiaryResponseMessageTypeThree(
        uiState.status,
        uiState.message,
        100.dp,
        true,
        SnackbarEmptyAction
    )
  }
}
