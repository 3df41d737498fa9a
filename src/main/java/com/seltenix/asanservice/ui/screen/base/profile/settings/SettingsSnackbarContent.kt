/*
 * Supplies snackbar content that ignores the snackbar data and shows the status and message from
 * the profile state.
 */
package com.seltenix.asanservice.ui.screen.base.profile.settings

import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.seltenix.asanservice.ui.component.common.AppSnackBarTertiaryResponseMessageTypeThree
import com.seltenix.asanservice.ui.screen.base.profile.ProfileUiState

/**
 * The state is read inside the lambda, so each showing uses the current values, and dismissing
 * does nothing.
 */
internal fun settingsSnackbarContent(
    uiState: State<ProfileUiState>,
): @Composable (SnackbarData) -> Unit = { _ ->
    AppSnackBarTertiaryResponseMessageTypeThree(
        status = uiState.value.status,
        message = uiState.value.message,
        onDismiss = {}
    )
}
