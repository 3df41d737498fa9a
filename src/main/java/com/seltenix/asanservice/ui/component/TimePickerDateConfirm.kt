/*
 * Confirms a date for a text field. It closes the picker and the dropdown, stores the selected
 * millis and writes the space-padded yyyy/M/d date into text.
 */
package com.seltenix.asanservice.ui.component

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState
import com.seltenix.asanservice.utils.calender.CalenderController
import kotlin.jvm.internal.Ref

@OptIn(ExperimentalMaterial3Api::class)
fun TimePickerDateConfirm(
    hideDatePicker: Ref.ObjectRef<MutableState<Boolean>>,
    datePickerState: DatePickerState,
    text: MutableState<String>,
    onValueChange: (String) -> Unit,
    mExpanded: MutableState<Boolean>,
    selectedDate: MutableState<Long>
) {
    hideDatePicker.element.value = true

    mExpanded.value = false

    selectedDate.value = datePickerState.selectedDateMillis!!

    text.value = " ${CalenderController.longNumberToDate(datePickerState.selectedDateMillis!!,"yyyy/M/d")} "
    // Reports the string just written to text, so the callback receives exactly what the field
    // holds.
    onValueChange(text.value)
}
