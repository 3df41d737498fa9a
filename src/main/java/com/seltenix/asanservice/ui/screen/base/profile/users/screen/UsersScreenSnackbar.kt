/*
 * Draws the users screen's snackbar from the status and message held in the current UI state.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.seltenix.asanservice.ui.component.common.AppSnackBarTertiaryResponseMessageTypeThree
import com.seltenix.asanservice.ui.screen.base.profile.users.UserActivityUiState

class UsersScreenSnackbar(
    private val uiState: State<UserActivityUiState>
) {
    @Composable
    fun Content(it: SnackbarData) {
        // Both values are read from uiState.value during composition, so the snackbar recomposes
        // when the state changes. Dismissing it runs NoOpAction.
        AppSnackBarTertiaryResponseMessageTypeThree(
            status = uiState.value.status,
            message = uiState.value.message,
            onDismiss = NoOpAction
        )
    }
}
