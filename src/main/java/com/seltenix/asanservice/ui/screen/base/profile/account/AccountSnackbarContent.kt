package com.seltenix.asanservice.ui.screen.base.profile.account

import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.seltenix.asanservice.ui.component.common.AppSnackBarTertiaryResponseMessageTypeThree
import com.seltenix.asanservice.ui.screen.base.profile.ProfileUiState

internal class AccountSnackbarContent(private val uiState: State<ProfileUiState>) :
    @Composable (SnackbarData) -> Unit {
    @Composable
    override fun invoke(it: SnackbarData) {
        AppSnackBarTertiaryResponseMessageTypeThree(
            status = uiState.value.status,
            message = uiState.value.message,
            onDismiss = EmptyDismissAction
        )
    }
}
