/*
 * Callable that ends edit mode by setting the shared edit flag false.
 */
package com.seltenix.asanservice.ui.screen.base.monitor.component

import androidx.compose.runtime.MutableState

class CloseEditAction(private val edit: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        edit.value = false
    }
}
