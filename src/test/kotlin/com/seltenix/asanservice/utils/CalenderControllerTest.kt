/*
 * Checks CalenderController's string conversions between Persian and Gregorian dates, run under
 * Robolectric with a bare Application so Android classes work on the JVM.
 */
package com.seltenix.asanservice.utils

import android.app.Application
import com.seltenix.asanservice.utils.calender.CalenderController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.TimeZone

/** Persian (Jalali) and Gregorian dates, both ways, on known days (1403 is a leap year). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CalenderControllerTest {

    @Test
    fun persianDatesBecomeTheServersGregorianDates() {
        // Nowruz: the first day of Persian 1403 falls on 20 March 2024.
        assertEquals("2024-03-20", CalenderController.convertPersianDateToGregorian("1403/01/01"))
        // the pickers' form: no padding, two spaces before the appended time
        assertEquals("2025-03-20 23:59", CalenderController.convertPersianDateToGregorian("1403/12/30  23:59"))
    }

    @Test
    fun gregorianDatesAreShownInPersian() {
        // Seconds in the input are dropped, so 10:15:30 shows as 10:15.
        assertEquals("1403/01/01 10:15", CalenderController.convertGregorianDateToPersian("2024-03-20 10:15:30"))
        assertEquals("1403/12/30", CalenderController.convertGregorianDateToPersian("2025-03-20"))
        // An empty input must give an empty output.
        assertEquals("", CalenderController.convertGregorianDateToPersian(""))
    }

    @Test
    fun utcTimesAreShownInTheDevicesZone() {
        // The default zone is process-wide, so it is saved here and restored in finally to keep
        // other tests on their own zone.
        val saved = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"))
        try {
            // Tehran is UTC+3:30, so 22:00Z on 19 March becomes 01:30 on 20 March, which is
            // 1403/01/01.
            assertEquals(
                "1403/01/01 01:30",
                CalenderController.convertGregorianDateToPersian("2024-03-19T22:00:00.000000Z", true)
            )
        } finally {
            TimeZone.setDefault(saved)
        }
    }

    @Test
    fun todayIsTheSameDayInBothCalendars() {
        // Today's Gregorian date in the primary format must equal today's Persian date converted
        // back.
        assertEquals(
            CalenderController.convertToPrimaryDateFormatter(CalenderController.getTodayGregorianDate()),
            CalenderController.convertPersianDateToGregorian(CalenderController.currentPersianDate)
        )
    }
}
