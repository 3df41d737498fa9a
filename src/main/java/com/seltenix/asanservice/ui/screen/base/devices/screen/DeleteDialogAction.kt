/*
 * Callback that sets the Boolean state held in the shared reference to true.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

class DeleteDialogAction(
    private val deletedDialog: Ref.ObjectRef<MutableState<Boolean>>,
) : () -> Unit {
    override fun invoke() {
        // The element is read at call time, so a replaced state is still reached.
        deletedDialog.element.value = true
    }
}
