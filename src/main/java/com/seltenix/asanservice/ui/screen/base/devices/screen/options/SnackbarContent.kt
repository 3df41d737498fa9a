package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.seltenix.asanservice.ui.component.common.AppSnackBarTertiaryResponseMessageTypeThree
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState

/**
 * Ignores the passed SnackbarData; status and message are read from uiState instead.
 */
internal class SnackbarContent(private val uiState: State<DevicesOptionUiState>) :
    Function3<SnackbarData, Composer?, Int, Unit> {

  @Suppress("NOTHING_TO_INLINE")
  override fun invoke(
    it: SnackbarData,
    composer: Composer?,
    changed: Int
  ) {
    // Reading uiState.value here makes the snackbar recompose when the state changes.
    AppSnackBarTertiaryResponseMessageTypeThree(
        status = uiState.value.status,
        message = uiState.value.message,
        onDismiss = SnackbarDismiss)
  }
}
