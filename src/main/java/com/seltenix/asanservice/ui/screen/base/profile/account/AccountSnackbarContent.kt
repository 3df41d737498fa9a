/*
 * Builds the account screen's snackbar body from the profile UI state's status and message,
 * ignoring the SnackbarData argument.
 */
package com.seltenix.asanservice.ui.screen.base.profile.account

import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.seltenix.asanservice.ui.component.common.AppSnackBarTertiaryResponseMessageTypeThree
import com.seltenix.asanservice.ui.screen.base.profile.ProfileUiState

/**
 * The state's value is read each time the lambda runs, not when it is built, so the latest message
 * appears.
 */
internal fun AccountSnackbarContent(uiState: State<ProfileUiState>): @Composable (SnackbarData) -> Unit = {
        AppSnackBarTertiaryResponseMessageTypeThree(
            status = uiState.value.status,
            message = uiState.value.message,
            onDismiss = EmptyDismissAction
        )
}
