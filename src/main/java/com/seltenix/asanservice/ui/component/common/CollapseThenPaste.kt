/*
 * Builds a handler that sets expanded to false first and then invokes the paste callback.
 */
package com.seltenix.asanservice.ui.component.common

import androidx.compose.runtime.MutableState

internal fun CollapseThenPaste(
    onPasteRequested: () -> Unit,
    expanded: MutableState<Boolean>
): () -> Unit {
    return {
        expanded.value = false
        onPasteRequested()
    }
}
