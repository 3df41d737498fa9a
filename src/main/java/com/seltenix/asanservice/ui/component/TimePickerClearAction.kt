/*
 * Callable object that resets the held text state to an empty string on invocation.
 */
package com.seltenix.asanservice.ui.component

import androidx.compose.runtime.MutableState

internal class TimePickerClearAction(private val text: MutableState<String>) : () -> Unit {
    override fun invoke() {
        text.value = ""
    }
}
