/*
 * Callable that starts edit mode by setting the shared edit flag true.
 */
package com.seltenix.asanservice.ui.screen.base.monitor.component

import androidx.compose.runtime.MutableState

class OpenEditAction(private val edit: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        edit.value = true
    }
}
