/*
 * Fills a MaterialDialog with a 24-hour time picker coloured with the app primary colour. Each
 * time change builds a time string and appends it to dateValue to form dateAndTimeValue. The
 * combined value then goes to onValueChange, and the dialog hides. dateValue is expected to
 * already hold the date text, as DateAndTimePickerDateConfirm writes it before showing its dialog.
 */
package com.seltenix.asanservice.ui.component

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.vanpra.composematerialdialogs.MaterialDialogScope
import com.vanpra.composematerialdialogs.MaterialDialogState
import com.vanpra.composematerialdialogs.datetime.time.TimePickerDefaults
import com.vanpra.composematerialdialogs.datetime.time.timepicker
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

@Composable
internal fun MaterialDialogScope.TimePickerDialogContent(
    onValueChange: (value: String) -> Unit,
    dialogState: MaterialDialogState,

    timeValue: MutableState<String>,
    dateValue: MutableState<String>,
    dateAndTimeValue: MutableState<String>
) {

    timepicker(
        title = "",
        colors = TimePickerDefaults.colors(
            activeBackgroundColor = appNewUiPrimaryColor,
            inactiveBackgroundColor = Color.White,
            inactivePeriodBackground = appNewUiPrimaryColor,
            selectorColor = appNewUiPrimaryColor,
            borderColor = Color.Transparent
        ),
        is24HourClock = true,
        onTimeChange = {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Hour and minute are not zero-padded, so 9 hours 5 minutes gives 9:5. This
                // follows directly after the date text's trailing space.
                timeValue.value = it.hour.toString() + ":" + it.minute.toString()
                dateAndTimeValue.value = dateValue.value + timeValue.value
            } else {
                timeValue.value = timeValue.value.toString()
                dateAndTimeValue.value = dateValue.value + timeValue.value
            }
            onValueChange(dateAndTimeValue.value)
            dialogState.hide()
        },
    )
}
