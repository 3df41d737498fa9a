/*
 * Confirm handler for the reset-password dialog. The view-model call runs before openDialog is
 * cleared, so if that call throws, the dialog stays open.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import androidx.compose.runtime.MutableState
import com.seltenix.asanservice.ui.screen.base.profile.users.UserActivityViewModel

/**
 * Fires `resetPasswordSubUser` on the VM and hides the dialog.
 */
internal class ResetPasswordConfirm(
    private val viewModel: UserActivityViewModel,
    private val idUser: String,
    private val openDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        viewModel.resetPasswordSubUser(idUser)
        openDialog.value = false
    }
}
