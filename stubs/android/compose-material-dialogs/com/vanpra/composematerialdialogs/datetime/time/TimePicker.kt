// A small stand-in for io.github.vanpra.compose-material-dialogs' datetime time picker (the 0.6+
// API; not the library): Maven Central serves only 0.5.1, which lacks it. Written from the app's
// calls: timepicker, TimePickerDefaults.colors. material3's TimePicker does the picking.
package com.vanpra.composematerialdialogs.datetime.time

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.dp
import com.vanpra.composematerialdialogs.MaterialDialogScope
import java.time.LocalTime
import androidx.compose.material3.TimePickerDefaults as Material3TimePickerDefaults

/** The colours of the time picker. */
class TimePickerColors internal constructor(
    /** Behind the selected hour/minute box and the selected AM/PM half. */
    val activeBackgroundColor: Color,
    /** Behind the unselected hour/minute box and the clock face. */
    val inactiveBackgroundColor: Color,
    /** Behind the unselected AM/PM half. */
    val inactivePeriodBackground: Color,
    /** The clock hand. */
    val selectorColor: Color,
    /** Around the AM/PM selector. */
    val borderColor: Color
)

object TimePickerDefaults {
    @Composable
    fun colors(
        activeBackgroundColor: Color = MaterialTheme.colorScheme.primary,
        inactiveBackgroundColor: Color = MaterialTheme.colorScheme.surfaceVariant,
        inactivePeriodBackground: Color = Color.Transparent,
        selectorColor: Color = MaterialTheme.colorScheme.primary,
        borderColor: Color = MaterialTheme.colorScheme.outline
    ): TimePickerColors = TimePickerColors(
        activeBackgroundColor,
        inactiveBackgroundColor,
        inactivePeriodBackground,
        selectorColor,
        borderColor
    )
}

/** Black or white, whichever reads on [background]. */
private fun contentOn(background: Color): Color =
    if (background.alpha < 0.5f || background.luminance() > 0.5f) Color.Black else Color.White

/**
 * A clock time picker starting at the current time (whole minutes), in 24-hour form when
 * [is24HourClock]. The picked time goes to [onTimeChange] when the dialog's positive button is
 * pressed.
 */
@Composable
fun MaterialDialogScope.timepicker(
    title: String = "SELECT TIME",
    colors: TimePickerColors = TimePickerDefaults.colors(),
    is24HourClock: Boolean = false,
    onTimeChange: (LocalTime) -> Unit = {}
) {
    val now = remember { LocalTime.now() }
    val state = rememberTimePickerState(now.hour, now.minute, is24HourClock)
    Column(modifier = Modifier.padding(start = 24.dp, end = 24.dp, top = 24.dp)) {
        if (title.isNotEmpty()) {
            Text(title, style = MaterialTheme.typography.labelMedium)
        }
        TimePicker(
            state = state,
            modifier = Modifier.padding(top = 16.dp),
            colors = Material3TimePickerDefaults.colors(
                clockDialColor = colors.inactiveBackgroundColor,
                clockDialSelectedContentColor = contentOn(colors.selectorColor),
                clockDialUnselectedContentColor = contentOn(colors.inactiveBackgroundColor),
                selectorColor = colors.selectorColor,
                periodSelectorBorderColor = colors.borderColor,
                periodSelectorSelectedContainerColor = colors.activeBackgroundColor,
                periodSelectorUnselectedContainerColor = colors.inactivePeriodBackground,
                periodSelectorSelectedContentColor = contentOn(colors.activeBackgroundColor),
                periodSelectorUnselectedContentColor = contentOn(colors.inactivePeriodBackground),
                timeSelectorSelectedContainerColor = colors.activeBackgroundColor,
                timeSelectorUnselectedContainerColor = colors.inactiveBackgroundColor,
                timeSelectorSelectedContentColor = contentOn(colors.activeBackgroundColor),
                timeSelectorUnselectedContentColor = contentOn(colors.inactiveBackgroundColor)
            )
        )
    }
    DialogCallback { onTimeChange(LocalTime.of(state.hour, state.minute)) }
}
