/*
 * Shows read-only Compose input fields that open a date picker, and in one variant a following
 * time picker, and then report the picked value as text. Clicking a field flips an expanded flag,
 * which only changes the border color, and clears hideDatePicker so that the picker branch is
 * composed. The picker is chosen on each composition by whether the app-level locale tags contain
 * "en": a Material3 DatePickerDialog for Gregorian dates, or otherwise a PrimeDatePicker bottom
 * sheet on a Persian calendar styled by getDefaultTheme. Both paths format the date as
 * year/month/day with a 1-based month. AppTimePickerComponent is a separate time dialog whose
 * state the caller owns.
 */
package com.seltenix.asanservice.ui.component

import android.content.Context
import android.util.Log
import android.util.SparseIntArray
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import androidx.compose.runtime.Composable
import com.aminography.primecalendar.PrimeCalendar
import com.aminography.primecalendar.common.CalendarFactory
import com.aminography.primecalendar.common.CalendarType
import com.aminography.primedatepicker.common.PickType
import com.aminography.primedatepicker.picker.PrimeDatePicker
import com.aminography.primedatepicker.picker.callback.SingleDayPickCallback
import com.aminography.primedatepicker.picker.theme.LightThemeFactory
import com.aminography.primedatepicker.picker.theme.base.ThemeFactory
import com.vanpra.composematerialdialogs.MaterialDialog
import com.vanpra.composematerialdialogs.MaterialDialogState
import com.vanpra.composematerialdialogs.datetime.time.timepicker
import com.vanpra.composematerialdialogs.rememberMaterialDialogState
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor3
import com.seltenix.asanservice.ui.theme.appNewUiIconColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.appPrimaryLightColor
import com.seltenix.asanservice.ui.theme.iranSans
import com.seltenix.asanservice.ui.theme.iranSansFarsiNumber
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp
import com.seltenix.asanservice.utils.extension.findActivity
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Shows a field whose text is shared with the caller through text. Clicking it opens a date
 * picker. A confirmed pick is written into text as "year/month/day  " and passed to onValueChange.
 */
@Composable
fun TimePickerComponent(
    text: MutableState<String>,
    mainBackgroundColor: Color = Color(0xFF243646),
    dropDownBackgroundColor: Color = Color(0xFF25262B),
    textColor: Color = Color.White,
    hintTextColor: Color = Color.Gray,
    iconColor: Color = appNewUiIconColor,
    borderColor: Color = Color.Transparent,
    label : String = stringResource(id = R.string.selecting),
    onValueChange: (String) -> Unit,
) {
    // Affects only disabledBorderColor. Every confirm, cancel or dismiss path sets it back to
    // false.
    var mExpanded by remember { mutableStateOf(false) }

    // While false, the picker branch at the end of this function is composed. Setting it back to
    // true removes the picker from composition, along with all state remembered inside that
    // branch.
    var hideDatePicker = remember { (mutableStateOf(true)) }

    // Size of the text field, updated on layout
    var textFieldSize by remember { mutableStateOf(Size.Zero) }

    val roundedCornerShape = roundedCorner20Dp

    val textTypography = MaterialTheme.typography.labelMedium


    // The check is a substring test on the whole comma-joined tag list. For example, "en-US" gives
    // start alignment and iranSans, while an empty list "" gives end alignment and
    // iranSansFarsiNumber.
    val textStyle = textTypography.copy(
        textDirection = TextDirection.Ltr,
        textAlign = if (AppCompatDelegate.getApplicationLocales().toLanguageTags()
                .contains("en")
        ) TextAlign.Start else TextAlign.End, color = textColor,
        fontFamily = if (AppCompatDelegate.getApplicationLocales().toLanguageTags()
                .contains("en")
        ) iranSans else iranSansFarsiNumber
    )


    // enabled = false keeps the field from taking focus or typing, so text changes only through
    // the pickers or the clear icon. The clickable modifier is what opens a picker.
    OutlinedTextField(
        value = text.value,
        onValueChange = { it },
        enabled = false,
        textStyle =  textStyle,
        placeholder = {
            Text(
                text = label,
                color = hintTextColor,
                style = MaterialTheme.typography.labelMedium,
            )
        },
        trailingIcon = {
            if (text.value == "") Icon(
                painter = painterResource(com.seltenix.asanservice.R.drawable.ref_calender),
                contentDescription = "contentDescription",
                tint = iconColor
            ) else Icon(imageVector = Icons.Filled.Close,
                contentDescription = "contentDescription",
                tint = iconColor,
                modifier = Modifier
                    .size(20.dp)
                    .clickable {
                        // Clears the shared state directly. onValueChange is not called here, so a
                        // caller that relies only on the callback still holds the last picked
                        // string.
                        text.value = ""
                    })

        },
        singleLine = true,
        shape = roundedCornerShape,
        colors = TextFieldDefaults.outlinedTextFieldColors(
            textColor = textColor,
            backgroundColor = mainBackgroundColor,
            focusedBorderColor = Color(0xFF1B68B0),
            unfocusedBorderColor = Color.Transparent,
            disabledBorderColor = if (mExpanded) Color(0xFF1B68B0) else borderColor,
        ),
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .clickable {
                // Both flags change together. The border is highlighted while the picker is open,
                // and hideDatePicker = false composes the picker below.
                mExpanded = !mExpanded
                hideDatePicker.value = false

            }
            .onGloballyPositioned { coordinates ->
                textFieldSize = coordinates.size.toSize()
            },
    )
    // This branch is composed only between a click on the field and the next confirm, cancel or
    // dismiss.
    if (!hideDatePicker.value) {
        // Same locale test as the text style. Any tag list containing "en" gets the Gregorian
        // Material3 dialog, and every other list gets the Persian bottom sheet.
        if (AppCompatDelegate.getApplicationLocales().toLanguageTags().contains("en")) {
            val datePickerCalender = Calendar.getInstance()
            // Starts with the current moment selected. The state is remembered only while this
            // branch stays composed, so each new opening starts again at the current day.
            val datePickerState = rememberDatePickerState(datePickerCalender.timeInMillis)
            var showDatePicker by remember { mutableStateOf(false) }
            var selectedDate by remember { mutableStateOf(datePickerCalender.timeInMillis) }

            // Tapping outside the dialog only resets the two flags. text and onValueChange are
            // left as they were.
            DatePickerDialog(
                onDismissRequest = {
                    hideDatePicker.value = true
                    mExpanded = false
                },
                confirmButton = {
                    TextButton(
                        onClick = {
                            datePickerState.selectedDateMillis?.let { pickedMillis ->
                                selectedDate = pickedMillis
                                // The picker reports the selected day as UTC midnight
                                val pickedCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                                // Reading the fields in UTC keeps the same calendar day as the
                                // picked midnight. In a zone behind UTC, reading them in local
                                // time would give the previous day.
                                pickedCalendar.timeInMillis = pickedMillis
                                // A null selection skips this block, and the dialog still closes
                                // without changing text.
                                val day = pickedCalendar.get(Calendar.DAY_OF_MONTH)
                                // Calendar.MONTH is zero-based, so MONTH 0 with DAY_OF_MONTH 7 in
                                // year Y gives "Y/1/7  ". There is no zero padding, and the string
                                // keeps its two trailing spaces.
                                val month = pickedCalendar.get(Calendar.MONTH) + 1
                                val year = pickedCalendar.get(Calendar.YEAR)
                                text.value = "$year/$month/$day  "
                                // Runs after text is set, so the caller receives the same string
                                // the field shows.
                                onValueChange(text.value)
                            }
                            hideDatePicker.value = true
                            mExpanded = false
                        }
                    ) {
                        Text(text = stringResource(id = R.string.ok))
                    }
                },
                dismissButton = {
                    TextButton(
                        onClick = {
                            showDatePicker = false
                            hideDatePicker.value = true
                            mExpanded = false
                        }
                    ) {
                        Text(text = stringResource(id = R.string.cancel))
                    }
                }
            ) {
                // With the mode toggle hidden, the user can pick only from the calendar grid and
                // cannot type a date.
                DatePicker(state = datePickerState, showModeToggle = false)
            }

        } else {
            val context = LocalContext.current

            // The bottom sheet is shown through a FragmentManager, so the activity is looked up
            // from the composition's context.
            val activity = context.findActivity()

            val type = CalendarType.PERSIAN

            // Takes the locale that CalendarFactory gives a fresh calendar of this type.
            val locale = getLocale(type)

            val pickType = PickType.SINGLE

            val typeface = getTypeface(type)

            val theme = getDefaultTheme(typeface)

            // A Persian calendar set to now. It is both the sheet's base calendar and its
            // initially picked day.
            val calendar = CalendarFactory.newInstance(type, locale)

            // Keyed on text and onValueChange, so the lambda is rebuilt when the caller passes a
            // different state object or callback.
            val onCalendarPicked = remember(text, onValueChange) {
                { pickedCalendar: PrimeCalendar ->
                    Log.i("PERSIANDATEPICKER", "${pickedCalendar.date}")
                    // Logs the picked calendar's fields under the PERSIANDATEPICKER tag. These
                    // calls do not affect the result.
                    Log.i("PERSIANDATEPICKER", "${pickedCalendar.month}")
                    Log.i("PERSIANDATEPICKER", "${pickedCalendar.year}")
                    Log.i("PERSIANDATEPICKER", "${pickedCalendar.monthName}")
                    Log.i("PERSIANDATEPICKER", "${pickedCalendar.monthDayString}")
                    Log.i("PERSIANDATEPICKER", "${pickedCalendar.monthNameShort}")
                    Log.i("PERSIANDATEPICKER", "${pickedCalendar.monthLength}")
                    Log.i("PERSIANDATEPICKER", "${pickedCalendar.dayOfWeekInMonth}")
                    Log.i("PERSIANDATEPICKER", "${pickedCalendar.dayOfMonth}")
                    Log.i("PERSIANDATEPICKER", "${pickedCalendar.weekOfMonth}")

                    val day = pickedCalendar.date
                    // The +1 treats PrimeCalendar's month as zero-based, matching the Gregorian
                    // path. Month 0, date 7 in year Y gives "Y/1/7  ".
                    val month = (pickedCalendar.month + 1)
                    val year = pickedCalendar.year
                    text.value = "$year/$month/$day  "

                    // The Persian path calls onValueChange but does not reset hideDatePicker or
                    // mExpanded itself. Those flags are reset only by the dismiss listener below.
                    onValueChange(text.value)

                }
            }


            // Adapts the remembered lambda to the library's single-day callback interface.
            val singleDayPickCallback = SingleDayPickCallback { pickedCalendar ->
                onCalendarPicked(pickedCalendar)

            }


            // Builds a bottom sheet that picks one day, preselects calendar and applies the theme
            // from getDefaultTheme.
            val primeDatePicker = PrimeDatePicker.bottomSheetWith(calendar)
                .pickSingleDay(singleDayPickCallback)
                .initiallyPickedSingleDay(calendar)
                .applyTheme(theme)
                .build()

            // Closing the sheet restores both flags, which removes this branch from composition.
            primeDatePicker.setOnDismissListener {
                hideDatePicker.value = true
                mExpanded = false
            }

            (activity as? AppCompatActivity)?.supportFragmentManager?.let {
                // The sheet is shown only when the activity is an AppCompatActivity. Otherwise
                // nothing appears, and hideDatePicker stays false until the field is clicked
                // again.
                primeDatePicker.show(
                    it, "SOME_TAG"
                )
            }
        }

    }
}

/**
 * Two-step picker. A date pick opens a time dialog, and the chosen time is appended to the date
 * and sent to onValueChange. The field displays the caller's date.
 */
@Composable
fun DateAndTimePickerComponent(
    date: String,
    outlinedTextField: Color = Color.Gray,
    placeHolderColor: Color = Color.White,
    backgroundColor: Color = Color(0xFF243646),
    textColor: Color = Color.White,
    iconColor: Color = appNewUiIconColor,
    focusedBorderColor : Color = Color(0xFF1B68B0) ,
    unfocusedBorderColor :Color = Color.Transparent,
    disabledBorderColorWithOpenExpanded :Color = Color(0xFF1B68B0),
    disabledBorderColorWithCloseExpanded :Color = Color.Transparent,
    label : String = stringResource(id = R.string.selecting),
    onValueChange: (String) -> Unit,
) {
    // Affects only the disabled border color, picking between the two disabledBorderColor
    // parameters.
    var mExpanded by remember { mutableStateOf(false) }
    // Holds the text of the last time reported by the time dialog.
    var timeValue = remember { mutableStateOf("") }
    // Holds the picked date between the date step and the time step. It starts as date but is
    // replaced by " year/month/day " on each date pick.
    var dateValue = remember { mutableStateOf(date) }
    // Backs the field's displayed value. Its remember initial value matters only until the
    // assignment below runs in the same composition.
    var dateAndTimeValue = remember { mutableStateOf(date) }
    // Overwritten from date on every recomposition, so the caller's date wins. The combined
    // string from the time dialog persists only if the caller feeds it back in.
    dateAndTimeValue.value = date

    var hideDatePicker = remember { (mutableStateOf(true)) }

    // Size of the text field, updated on layout
    var textFieldSize by remember { mutableStateOf(Size.Zero) }
    // Starts hidden. Either date path shows it after a pick, and the time callback hides it.
    val dateAndTimeDialogState = rememberMaterialDialogState(false)
    val roundedCornerShape: RoundedCornerShape = RoundedCornerShape(20.dp)
    val textTypography = MaterialTheme.typography.labelMedium

    // The text color here comes from outlinedTextField, while the colors block below passes
    // textColor separately.
    val textStyle = textTypography.copy(
        textDirection = TextDirection.Ltr,
        textAlign = if (AppCompatDelegate.getApplicationLocales().toLanguageTags()
                .contains("en")
        ) TextAlign.Start else TextAlign.End, color = outlinedTextField,
        fontFamily = if (AppCompatDelegate.getApplicationLocales().toLanguageTags()
                .contains("en")
        ) iranSans else iranSansFarsiNumber
    )


    // Unlike TimePickerComponent, the trailing icon is always the calendar and has no clear
    // action.
    OutlinedTextField(
        value = dateAndTimeValue.value,
        onValueChange = { it },
        enabled = false,
        textStyle = textStyle,
        placeholder = {
            Text(
                text = label,
                color = placeHolderColor,
                fontSize = 12.sp,
                style = MaterialTheme.typography.labelMedium
            )
        },
        trailingIcon = {
            Icon(
                painter = painterResource(com.seltenix.asanservice.R.drawable.ref_calender),
                contentDescription = "contentDescription",
                tint = iconColor
            )
        },
        singleLine = true,
        shape = roundedCornerShape,
        colors = TextFieldDefaults.outlinedTextFieldColors(
            textColor = textColor,
            backgroundColor = backgroundColor,
            focusedBorderColor = focusedBorderColor,
            unfocusedBorderColor = unfocusedBorderColor,
            disabledBorderColor = if (mExpanded) disabledBorderColorWithOpenExpanded
            else disabledBorderColorWithCloseExpanded
        ),
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .clickable {
                mExpanded = !mExpanded
                hideDatePicker.value = false

            }
            .onGloballyPositioned { coordinates ->
                textFieldSize = coordinates.size.toSize()
            },
    )
    // Logs the application locales, as tags and as a list, plus the default locale's display
    // language on every composition.
    Log.i(
        "SPLASHSCREENACTIVITY_ACTIVITY",
        AppCompatDelegate.getApplicationLocales().toLanguageTags() + "--"
    )
    Log.i(
        "SPLASHSCREENACTIVITY_ACTIVITY",
        AppCompatDelegate.getApplicationLocales().toString() + "**"
    )
    Log.i("SPLASHSCREENACTIVITY_ACTIVITY", Locale.getDefault().displayLanguage + "++")

    // Composed only after a field click, and removed again by any confirm, cancel or dismiss path.
    if (!hideDatePicker.value) {
        if (AppCompatDelegate.getApplicationLocales().toLanguageTags().contains("en")) {
            val datePickerCalender = Calendar.getInstance()
            val datePickerState = rememberDatePickerState(datePickerCalender.timeInMillis)
            var showDatePicker by remember { mutableStateOf(false) }
            var selectedDate by remember { mutableStateOf(datePickerCalender.timeInMillis) }

            DatePickerDialog(
                onDismissRequest = {
                    hideDatePicker.value = true
                    mExpanded = false
                },
                confirmButton = {
                    TextButton(
                        onClick = {
                            datePickerState.selectedDateMillis?.let { pickedMillis ->
                                selectedDate = pickedMillis
                                // The picker reports the selected day as UTC midnight
                                val pickedCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                                pickedCalendar.timeInMillis = pickedMillis
                                val day = pickedCalendar.get(Calendar.DAY_OF_MONTH)
                                val month = pickedCalendar.get(Calendar.MONTH) + 1
                                val year = pickedCalendar.get(Calendar.YEAR)
                                // Stores the date with a leading and a trailing space, then opens
                                // the time step. For example, MONTH 0 with day 7 in year Y gives "
                                // Y/1/7 ".
                                dateValue.value = " $year/$month/$day "
                                // onValueChange is not called here. The caller hears about the
                                // pick only once a time is chosen.
                                dateAndTimeDialogState.show()
                            }
                            hideDatePicker.value = true
                            mExpanded = false
                        }
                    ) {
                        Text(text = stringResource(id = R.string.ok))
                    }
                },
                dismissButton = {
                    TextButton(
                        onClick = {
                            showDatePicker = false
                            hideDatePicker.value = true
                            mExpanded = false
                        }
                    ) {
                        Text(text = stringResource(id = R.string.cancel))
                    }
                }
            ) {
                // Same calendar-only picker as in TimePickerComponent.
                DatePicker(state = datePickerState, showModeToggle = false)
            }


        } else {
            val context = LocalContext.current

            val activity = context.findActivity()

            val type = CalendarType.PERSIAN

            val locale = getLocale(type)

            val pickType = PickType.SINGLE

            val typeface = getTypeface(type)

            val theme = getDefaultTheme(typeface)

            val calendar = CalendarFactory.newInstance(type, locale)

            // Same field reading as in TimePickerComponent, but built on each composition instead
            // of remembered, and it hands off to the time dialog instead of reporting.
            val singleDayPickCallback = SingleDayPickCallback { pickedCalendar ->
                Log.i("PERSIANDATEPICKER", "${pickedCalendar.date}")
                Log.i("PERSIANDATEPICKER", "${pickedCalendar.month}")
                Log.i("PERSIANDATEPICKER", "${pickedCalendar.year}")
                Log.i("PERSIANDATEPICKER", "${pickedCalendar.monthName}")
                Log.i("PERSIANDATEPICKER", "${pickedCalendar.monthDayString}")
                Log.i("PERSIANDATEPICKER", "${pickedCalendar.monthNameShort}")
                Log.i("PERSIANDATEPICKER", "${pickedCalendar.monthLength}")
                Log.i("PERSIANDATEPICKER", "${pickedCalendar.dayOfWeekInMonth}")
                Log.i("PERSIANDATEPICKER", "${pickedCalendar.dayOfMonth}")
                Log.i("PERSIANDATEPICKER", "${pickedCalendar.weekOfMonth}")

                val day = pickedCalendar.date
                val month = (pickedCalendar.month + 1)
                val year = pickedCalendar.year
                dateValue.value = " $year/$month/$day "
                // Shows the time dialog while the bottom sheet is still up. The flags are reset
                // only when the sheet's dismiss listener runs.
                dateAndTimeDialogState.show()

            }


            val primeDatePicker = PrimeDatePicker.bottomSheetWith(calendar)
                .pickSingleDay(singleDayPickCallback)
                .initiallyPickedSingleDay(calendar)
                .applyTheme(theme)
                .build()

            primeDatePicker.setOnDismissListener {
                hideDatePicker.value = true
                mExpanded = false
            }

            (activity as? AppCompatActivity)?.supportFragmentManager?.let {
                primeDatePicker.show(
                    it, "SOME_TAG"
                )
            }
        }

    }
    // Always composed, and visible only while dateAndTimeDialogState is shown. The positive and
    // negative buttons get their labels from string resources.
    MaterialDialog(
        dialogState = dateAndTimeDialogState,
        buttons = {
            positiveButton(text = stringResource(id = R.string.ok))
            negativeButton(text = stringResource(id = R.string.cancel))
        },
    ) {
        // Wraps the time picker in the composition local that
        // AppDirection.appDirectionLayoutProperty gives for "en", whatever the app locale is.
        CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")) {
            timepicker { time ->
                timeValue.value = time.toString()
                // Concatenates the stored date and the time text. " Y/1/7 " followed by the time's
                // toString() is what the caller receives.
                dateAndTimeValue.value = dateValue.value + timeValue.value
                onValueChange(dateAndTimeValue.value)
                // Hides the dialog explicitly after reporting, so the time step ends once a time
                // has been delivered.
                dateAndTimeDialogState.hide()
            }
        }
    }

}

/**
 * Builds a throwaway calendar of the given type just to read its locale.
 */
private fun getLocale(calendarType: CalendarType): Locale {
    return CalendarFactory.newInstance(calendarType).locale
}

/**
 * Returns the same asset font path for every calendar type. The path becomes the theme's
 * typefacePath.
 */
private fun getTypeface(calendarType: CalendarType): String {
    return "fonts/iransans.ttf"
}

/**
 * Returns an anonymous LightThemeFactory that overrides the picker's typeface and colors. Each
 * getter converts a Compose color with toArgb every time it is read.
 */
private fun getDefaultTheme(typeface: String): ThemeFactory {
    return object : LightThemeFactory() {

        override val typefacePath: String
            get() = typeface

        /**
         * Days from neighbouring months are drawn in the month grid.
         */
        override val calendarViewShowAdjacentMonthDays: Boolean
            get() = true

        override val gotoViewBackgroundColor: Int
            get() = Color.LightGray.toArgb()

        override val gotoViewTextColor: Int
            get() = Color.Black.toArgb()

        /**
         * Draws the action bar's today label in a transparent color.
         */
        override val actionBarTodayTextColor: Int
            get() = Color.Transparent.toArgb()

        override val actionBarNegativeTextColor: Int
            get() = Color.Gray.toArgb()

        override val actionBarPositiveTextColor: Int
            get() = appNewUiPrimaryColor.toArgb()

        override val calendarViewDisabledDayLabelTextColor: Int
            get() = Color.Black.toArgb()

        override val calendarViewPickedDayBackgroundColor: Int
            get() = appNewUiPrimaryColor.toArgb()

        override val calendarViewPickedDayLabelTextColor: Int
            get() = Color.White.toArgb()

        override val calendarViewTodayLabelTextColor: Int
            get() = appNewUiPrimaryColor.toArgb()

        override val calendarViewMonthLabelTextColor: Int
            get() = Color.Black.toArgb()

        /**
         * Keys are the java.util.Calendar day constants, SUNDAY 1 through SATURDAY 7, and all
         * seven map to the same gray. A new array is built on each read.
         */
        override val calendarViewWeekLabelTextColors: SparseIntArray
            get() = SparseIntArray(7).also {
                val color = Color.Gray.toArgb()
                it.put(Calendar.SATURDAY, color)
                it.put(Calendar.SUNDAY, color)
                it.put(Calendar.MONDAY, color)
                it.put(Calendar.TUESDAY, color)
                it.put(Calendar.WEDNESDAY, color)
                it.put(Calendar.THURSDAY, color)
                it.put(Calendar.FRIDAY, color)
            }

        override val selectionBarBackgroundColor: Int
            get() = appNewUiGrayColor3.toArgb()

        override val selectionBarSingleDayItemTopLabelTextColor: Int
            get() = Color.Gray.toArgb()

        override val selectionBarSingleDayItemBottomLabelTextColor: Int
            get() = Color.Black.toArgb()

        /**
         * The range-days styles below apply only to range picking. These components always request
         * a single day.
         */
        override val selectionBarRangeDaysItemBackgroundColor: Int
            get() = Color.Black.toArgb()

        override val selectionBarRangeDaysItemTopLabelTextColor: Int
            get() = Color.Black.toArgb()

        override val selectionBarRangeDaysItemBottomLabelTextColor: Int
            get() = Color.Black.toArgb()
    }
}

/**
 * Shows text as a long-duration toast in the given context.
 */
private fun longToast(text: String, context: Context) {
    Toast.makeText(context, text, Toast.LENGTH_LONG).show()
}

/**
 * Slot content for picker buttons, with fixed English text in appPrimaryLightColor.
 */
private val pickerConfirmText: @Composable RowScope.() -> Unit = {
    Text("Confirm", color = appPrimaryLightColor)
}

private val pickerCancelText: @Composable RowScope.() -> Unit = {
    Text("Cancel", color = appPrimaryLightColor)
}

/**
 * A calendar icon slot with the same drawable and tint as the fields' trailing icons.
 */
private val calendarIcon: @Composable () -> Unit = {
    Icon(
        painterResource(R.drawable.ref_calender),
        "contentDescription",
        tint = appNewUiIconColor
    )
}

/**
 * Slot content for dialog buttons, the same text and color as the picker slots above.
 */
private val dialogConfirmText: @Composable RowScope.() -> Unit = {
    Text("Confirm", color = appPrimaryLightColor)
}

private val dialogCancelText: @Composable RowScope.() -> Unit = {
    Text("Cancel", color = appPrimaryLightColor)
}

/**
 * A time dialog whose visibility the caller controls through timePickerState. Every time the
 * picker reports is passed to onTimeSelected as time.toString(). This function never hides the
 * dialog itself.
 */
@Composable
fun AppTimePickerComponent(
    timePickerState: MaterialDialogState,
    onTimeSelected: (String) -> Unit,
) {
    // Cancel is declared before submit. Both use bold bodySmall text in appPrimaryLightColor.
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
        timepicker(
            onTimeChange = { time ->
                onTimeSelected(time.toString())
            }
        )
    }
}
