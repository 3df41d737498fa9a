package com.seltenix.asanservice.ui.screen.base.history.component

import androidx.compose.runtime.MutableState

// Small read and write helpers for Compose state holders
// used by the result search and the secondary and end-time sheet content.

private fun readResultSearchFlag(state: MutableState<Boolean>): Boolean = state.value

private fun writeResultSearchFlag(
    state: MutableState<Boolean>,
    value: Boolean,
) {
    // Assigning value makes composables that read this state recompose.
    state.value = value
}

private fun readResultSearchIndex(state: MutableState<Int>): Int = state.value

private fun writeResultSearchIndex(
    state: MutableState<Int>,
    value: Int,
) {
    state.value = value
}

/**
 * Internal, unlike the other helpers, so other module code can set the sheet text; the string is
 * stored as given, empty included.
 */
internal fun writeSecondaryBottomSheetText(
    state: MutableState<String>,
    text: String,
) {
    state.value = text
}

private fun writeEndTimeText(
    state: MutableState<String>,
    text: String,
) {
    state.value = text
}
