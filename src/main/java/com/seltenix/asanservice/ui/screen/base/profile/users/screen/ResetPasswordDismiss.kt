package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import androidx.compose.runtime.MutableState

/**
 * Closes the reset-password dialog without taking any action.
 */
internal class ResetPasswordDismiss(
    private val openDialog: MutableState<Boolean>,
) : () -> Unit {
    /**
     * The user is left unchanged; only the dialog flag is cleared.
     */
    override fun invoke() {
        openDialog.value = false
    }
}
