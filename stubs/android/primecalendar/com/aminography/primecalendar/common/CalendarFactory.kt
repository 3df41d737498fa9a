// A small stand-in for com.aminography:primecalendar's CalendarType and CalendarFactory (not the
// library), which Maven Central does not serve. Written from the app's calls.
package com.aminography.primecalendar.common

import com.aminography.primecalendar.PrimeCalendar
import java.util.Locale

/** The calendar systems, each with its ICU calendar keyword and its default locale. */
enum class CalendarType(internal val icuCalendar: String, internal val defaultLocale: Locale) {
    PERSIAN("persian", Locale("fa", "IR"))
}

object CalendarFactory {

    /** Today in the calendar system [calendarType], for [locale]. */
    @JvmStatic
    @JvmOverloads
    fun newInstance(calendarType: CalendarType, locale: Locale = calendarType.defaultLocale): PrimeCalendar =
        PrimeCalendar(calendarType, locale)
}
