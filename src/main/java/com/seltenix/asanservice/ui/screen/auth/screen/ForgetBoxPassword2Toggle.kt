/*
 * Flips the shared Boolean state on each call, so it can serve as a no-argument click callback
 * that toggles the state.
 */
package com.seltenix.asanservice.ui.screen.auth.screen

import androidx.compose.runtime.MutableState

internal class ForgetBoxPassword2Toggle(
    val isPassword2Delegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (isPassword2Delegate.value)
            isPassword2Delegate.value = false
        else
            isPassword2Delegate.value = true
    }
}
