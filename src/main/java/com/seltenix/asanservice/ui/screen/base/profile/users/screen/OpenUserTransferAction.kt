package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import androidx.compose.runtime.MutableState

// The dialog state is looked up on each call, so a reassigned state is honoured
class OpenUserTransferAction(
    private val openDialog: () -> MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // Sets true only; nothing here ever closes the dialog.
        openDialog().value = true
    }
}
