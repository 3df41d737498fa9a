package com.seltenix.asanservice.ui.component

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

/**
 * Cancels the picker: it sets the hide flag, collapses the dropdown and clears showDatePicker, and
 * leaves the text untouched.
 */
fun TimePickerDismiss(
    hideDatePicker: Ref.ObjectRef<MutableState<Boolean>>,
    mExpanded: MutableState<Boolean>,
    showDatePicker: MutableState<Boolean>
) {
    hideDatePicker.element.value = true

    mExpanded.value = false

    showDatePicker.value = false
}
