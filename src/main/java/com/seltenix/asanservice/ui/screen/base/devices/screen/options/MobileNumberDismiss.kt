/*
 * Handles the result of the device edit: success closes the dialog, and failure leaves openDialog
 * unchanged so the dialog stays open.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.runtime.MutableState

class MobileNumberDismiss(
    private val openDialog: MutableState<Boolean>
) : Function1<Boolean, Unit> {
    override fun invoke(success: Boolean) {
        if (success) {
            openDialog.value = false
        }
    }
}
