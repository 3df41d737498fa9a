/*
 * Confirms the date step of a date-then-time flow. It closes the date picker and the dropdown, and
 * stores the selected millis and a formatted date text. It then shows the dialog, where
 * TimePickerDialogContent appends a time to dateValue.
 */
package com.seltenix.asanservice.ui.component

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState
import com.vanpra.composematerialdialogs.MaterialDialogState
import com.seltenix.asanservice.utils.calender.CalenderController
import kotlin.jvm.internal.Ref

@OptIn(ExperimentalMaterial3Api::class)
fun DateAndTimePickerDateConfirm(
    hideDatePicker: Ref.ObjectRef<MutableState<Boolean>>,
    datePickerState: DatePickerState,
    dialogState: MaterialDialogState,
    mExpanded: MutableState<Boolean>,
    selectedDate: MutableState<Long>,
    dateValue: MutableState<String>
) {
    hideDatePicker.element.value = true

    mExpanded.value = false

    // Precondition: the picker must hold a selection, because the !! assertion throws when
    // selectedDateMillis is null.
    selectedDate.value = datePickerState.selectedDateMillis!!

    // The text is wrapped in one leading and one trailing space, and the yyyy/M/d pattern leaves
    // month and day without zero padding.
    dateValue.value = " ${CalenderController.longNumberToDate(datePickerState.selectedDateMillis!!,"yyyy/M/d")} "

    // The dialog is shown last, after dateValue is set, so the time step combines the new date.
    dialogState.show()
}
