package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import androidx.compose.runtime.MutableState

// The dialog state is looked up on each call, so a reassigned state is honoured
class OpenUserDeleteAction(
    private val openDialog: () -> MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // A second call while the dialog is open changes nothing.
        openDialog().value = true
    }
}
