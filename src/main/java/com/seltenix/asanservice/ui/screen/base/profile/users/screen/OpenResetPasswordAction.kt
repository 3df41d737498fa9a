package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import androidx.compose.runtime.MutableState

// The dialog state is looked up on each call, so a reassigned state is honoured
class OpenResetPasswordAction(
    private val openDialog: () -> MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // Only sets true; repeated calls just leave the dialog open.
        openDialog().value = true
    }
}
