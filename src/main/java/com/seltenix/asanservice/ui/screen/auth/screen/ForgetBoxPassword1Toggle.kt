/*
 * Flips the shared Boolean state on each call, so it can serve as a no-argument click callback
 * that toggles the state.
 */
package com.seltenix.asanservice.ui.screen.auth.screen

import androidx.compose.runtime.MutableState

internal class ForgetBoxPassword1Toggle(
    val isPassword1Delegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (isPassword1Delegate.value)
            isPassword1Delegate.value = false
        else
            isPassword1Delegate.value = true
    }
}
