/*
 * Closes the info dialog by setting the boolean state it was built with to false.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.runtime.MutableState

internal class CloseInfoDialogAction(
    private val openDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        openDialog.value = false
    }
}
