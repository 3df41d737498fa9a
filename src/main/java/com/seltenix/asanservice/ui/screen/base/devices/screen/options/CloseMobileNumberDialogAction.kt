/*
 * Hides the mobile number dialog; the state is read from the Ref holder at call time and set to
 * false.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

private class CloseMobileNumberDialogAction(
    private val openMobileNumberDialog: Ref.ObjectRef<MutableState<Boolean>>
) : () -> Unit {
    override fun invoke() {
        openMobileNumberDialog.element.value = false
    }
}
