/*
 * Shows the help dialog by setting the state currently held in the shared Ref holder to true.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class OpenHelpDialogAction(
    private val openHelpDialog: Ref.ObjectRef<MutableState<Boolean>>
) : () -> Unit {
    override fun invoke() {
        openHelpDialog.element.value = true
    }
}
