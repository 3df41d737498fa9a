package com.seltenix.asanservice.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.vanpra.composematerialdialogs.MaterialDialog
import com.vanpra.composematerialdialogs.MaterialDialogState
import com.vanpra.composematerialdialogs.datetime.time.timepicker
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.theme.appNewUiIconColor
import com.seltenix.asanservice.ui.theme.appPrimaryLightColor

private val pickerConfirmText: @Composable RowScope.() -> Unit = {
    Text("Confirm", color = appPrimaryLightColor)
}

private val pickerCancelText: @Composable RowScope.() -> Unit = {
    Text("Cancel", color = appPrimaryLightColor)
}

private val calendarIcon: @Composable () -> Unit = {
    Icon(
        painterResource(R.drawable.ref_calender),
        "contentDescription",
        tint = appNewUiIconColor
    )
}

private val dialogConfirmText: @Composable RowScope.() -> Unit = {
    Text("Confirm", color = appPrimaryLightColor)
}

private val dialogCancelText: @Composable RowScope.() -> Unit = {
    Text("Cancel", color = appPrimaryLightColor)
}

/**
 * Shows a time-picker dialog whose visibility follows timePickerState, and passes the chosen time
 * to onTimeSelected as text rather than as a time object.
 */
@Composable
fun AppTimePickerComponent(
    timePickerState: MaterialDialogState,
    onTimeSelected: (String) -> Unit,
) {
    // Both buttons take their labels from string resources and share one bold style, so they match
    // regardless of locale.
    MaterialDialog(
        dialogState = timePickerState,
        buttons = {
            negativeButton(
                stringResource(id = R.string.cancel),
                textStyle = MaterialTheme.typography.bodySmall.copy(
                    color = appPrimaryLightColor,
                    fontWeight = FontWeight.Bold
                )
            )
            positiveButton(
                stringResource(id = R.string.submit),
                textStyle = MaterialTheme.typography.bodySmall.copy(
                    color = appPrimaryLightColor,
                    fontWeight = FontWeight.Bold
                )
            )
        }
    ) {
        // The callback passes on the picked time's toString(); for java.time.LocalTime, 9:05
        // arrives as "09:05".
        timepicker(
            onTimeChange = { time ->
                onTimeSelected(time.toString())
            }
        )
    }
}
