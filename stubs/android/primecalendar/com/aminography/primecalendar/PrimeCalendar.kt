// A small stand-in for com.aminography:primecalendar's PrimeCalendar (not the library), which
// Maven Central does not serve. Written from the app's calls: the date fields it reads and the
// month names. The arithmetic is android.icu's calendar of the type (e.g. fa_IR@calendar=persian).
package com.aminography.primecalendar

import android.icu.text.DateFormat
import android.icu.text.DateFormatSymbols
import android.icu.util.Calendar
import android.icu.util.ULocale
import com.aminography.primecalendar.common.CalendarType
import java.util.Locale

/** A date in the calendar system of [calendarType], named and formatted for [locale]. */
class PrimeCalendar internal constructor(val calendarType: CalendarType, val locale: Locale) {

    internal val uLocale: ULocale = ULocale.forLocale(locale).setKeywordValue("calendar", calendarType.icuCalendar)

    /** The ICU calendar that holds the date; it starts at the current moment. */
    internal val icu: Calendar = Calendar.getInstance(uLocale)

    val year: Int get() = icu.get(Calendar.YEAR)

    /** Zero-based month of the year. */
    val month: Int get() = icu.get(Calendar.MONTH)

    val dayOfMonth: Int get() = icu.get(Calendar.DAY_OF_MONTH)

    /** The day of the month (as java.util.Calendar.DATE). */
    val date: Int get() = dayOfMonth

    val monthName: String get() = DateFormatSymbols(icu, uLocale).months[month]

    val monthNameShort: String get() = DateFormatSymbols(icu, uLocale).shortMonths[month]

    /** Day and month name in the locale's form, e.g. "12 Farvardin". */
    val monthDayString: String get() = format("MMMMd")

    /** Number of days in this month. */
    val monthLength: Int get() = icu.getActualMaximum(Calendar.DAY_OF_MONTH)

    /** Which occurrence of its weekday in the month this day is (1 for the first seven days). */
    val dayOfWeekInMonth: Int get() = icu.get(Calendar.DAY_OF_WEEK_IN_MONTH)

    /** Week of the month, counted from the locale's first day of the week. */
    val weekOfMonth: Int get() = icu.get(Calendar.WEEK_OF_MONTH)

    /** The date formatted with an ICU skeleton (e.g. "yMMMMd") for the calendar and locale. */
    internal fun format(skeleton: String): String =
        DateFormat.getInstanceForSkeleton(icu, skeleton, uLocale).format(icu.time)

    internal fun copy(): PrimeCalendar =
        PrimeCalendar(calendarType, locale).also { it.icu.timeInMillis = icu.timeInMillis }

    internal fun isSameDay(other: PrimeCalendar): Boolean =
        year == other.year && month == other.month && dayOfMonth == other.dayOfMonth
}
