/*
 * Hides the help dialog; each call reads the state from the shared Ref holder at that moment and
 * sets it to false.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class CloseHelpDialogAction(
    private val openHelpDialog: Ref.ObjectRef<MutableState<Boolean>>
) : () -> Unit {
    override fun invoke() {
        openHelpDialog.element.value = false
    }
}
