/*
 * Checks the text helpers for durations, relative times, rounding and number grouping; Robolectric
 * supplies a context whose string resources give the English words the assertions expect.
 */
package com.seltenix.asanservice.utils

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.seltenix.asanservice.utils.formatter.StringFormatter
import com.seltenix.asanservice.utils.number.NumberController
import com.seltenix.asanservice.utils.time.TimeConverter
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FormattingTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun minutesSplitIntoDaysHoursAndMinutes() {
        // 1500 min is one day (1440) plus 60 min, which is one hour; a zero part is left out, and
        // each part ends with a space.
        assertEquals("Days count 1 Hour count 1 ", TimeConverter.minToCompleteDaysFormat(context, 1500))
        assertEquals("Hour count 2 Minutes count 5 ", TimeConverter.minToCompleteDaysFormat(context, 125))
        // 119 s gives 1 because partial minutes are truncated.
        assertEquals(1, TimeConverter.secondsToMinutes(119))
    }

    @Test
    fun timeDifferenceReadsAsAgoOrNow() {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
        val start = format.parse("2024-01-02 10:00")!!
        // From 09:30 on the 1st to 10:00 on the 2nd is 24 h 30 min, read as one day and 30 minutes
        // before the start.
        assertEquals("Days count 1 Minutes count 30 Before",
            TimeConverter.calculateTimeDifference(context, start, "2024-01-01 09:30"))
        assertEquals("Now", TimeConverter.calculateTimeDifference(context, start, "2024-01-02 10:00"))
    }

    @Test
    fun numbersRoundAndGroup() {
        // A delta of 0.0 demands exact equality: 34.3776 must round to one decimal, 34.4.
        assertEquals(34.4, NumberController.roundDoubleNumber(34.3776), 0.0)
        assertEquals(1.1234568, NumberController.roundDoubleNumber6Digit(1.123456789), 0.0)
        // The default locale decides the grouping separator, so it is set to US to get the comma.
        Locale.setDefault(Locale.US)
        assertEquals("1,234,567", StringFormatter.formatNumberWithCommas(1234567))
        assertEquals("1,235", StringFormatter.formatDoubleNumberWithCommas(1234.6))
        assertEquals("file.png", StringFormatter.extractUrlType1("https://host/a/file.png"))
    }
}
