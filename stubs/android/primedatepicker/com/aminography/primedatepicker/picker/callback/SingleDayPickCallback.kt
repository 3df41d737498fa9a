// A small stand-in for com.aminography:primedatepicker's SingleDayPickCallback (not the library),
// which Maven Central does not serve. Written from the app's calls.
package com.aminography.primedatepicker.picker.callback

import com.aminography.primecalendar.PrimeCalendar

/** Receives the day the user confirmed in a single-day picker. */
fun interface SingleDayPickCallback {
    fun onSingleDayPicked(singleDay: PrimeCalendar)
}
