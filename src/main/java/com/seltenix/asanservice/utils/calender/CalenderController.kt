package com.seltenix.asanservice.utils.calender

import android.icu.util.Calendar
import android.icu.util.ULocale
import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

/**
 * Persian (Jalali) and Gregorian dates. Persian dates are written "yyyy/MM/dd" (the pickers also
 * give "yyyy/M/d"), Gregorian dates as the server sends and takes them, "yyyy-MM-dd HH:mm:ss".
 * The calendar arithmetic is android.icu's Persian calendar.
 */
object CalenderController {

    private val persianLocale = ULocale("fa_IR@calendar=persian")

    // A date with an optional time: "1403/1/5", "1403/01/05 08:30", "2024-03-24 08:30:15",
    // "2024-03-24T08:30:15.000000Z". Extra spaces between the date and the time are allowed.
    private val dateTimeRegex =
        Regex("""^\s*(\d{1,4})[/-](\d{1,2})[/-](\d{1,2})(?:[\sT]+(\d{1,2}):(\d{1,2})(?::(\d{1,2}))?)?""")

    private class DateTime(
        val year: Int, val month: Int, val day: Int,
        val hour: Int?, val minute: Int?, val second: Int?
    )

    private fun parse(text: String): DateTime? {
        val groups = dateTimeRegex.find(text)?.groupValues ?: return null
        return DateTime(
            groups[1].toInt(), groups[2].toInt(), groups[3].toInt(),
            groups[4].toIntOrNull(), groups[5].toIntOrNull(), groups[6].toIntOrNull()
        )
    }

    private fun twoDigits(value: Int) = value.toString().padStart(2, '0')

    private fun time(hour: Int?, minute: Int?) =
        if (hour != null && minute != null) " ${twoDigits(hour)}:${twoDigits(minute)}" else ""

    // Day arithmetic runs in UTC so no daylight-saving hour can move a date.
    private fun persianToGregorian(year: Int, month: Int, day: Int): Triple<Int, Int, Int> {
        val persian = Calendar.getInstance(android.icu.util.TimeZone.GMT_ZONE, persianLocale)
        persian.clear()
        persian.set(year, month - 1, day)
        val gregorian = GregorianCalendar(TimeZone.getTimeZone("UTC"))
        gregorian.timeInMillis = persian.timeInMillis
        return Triple(
            gregorian.get(java.util.Calendar.YEAR),
            gregorian.get(java.util.Calendar.MONTH) + 1,
            gregorian.get(java.util.Calendar.DAY_OF_MONTH)
        )
    }

    private fun gregorianToPersian(year: Int, month: Int, day: Int): String {
        val gregorian = GregorianCalendar(TimeZone.getTimeZone("UTC"))
        gregorian.clear()
        gregorian.set(year, month - 1, day)
        val persian = Calendar.getInstance(android.icu.util.TimeZone.GMT_ZONE, persianLocale)
        persian.timeInMillis = gregorian.timeInMillis
        return formatPersian(persian)
    }

    private fun formatPersian(persian: Calendar) =
        "${persian.get(Calendar.YEAR)}/${twoDigits(persian.get(Calendar.MONTH) + 1)}/" +
                twoDigits(persian.get(Calendar.DAY_OF_MONTH))

    // The local day comes from java.util (the same clock and zone as the Gregorian dates below).
    private fun persianDaysAgo(days: Int): String {
        val local = GregorianCalendar()
        local.add(java.util.Calendar.DAY_OF_MONTH, -days)
        return gregorianToPersian(
            local.get(java.util.Calendar.YEAR),
            local.get(java.util.Calendar.MONTH) + 1,
            local.get(java.util.Calendar.DAY_OF_MONTH)
        )
    }

    /**
     * "1403/1/5 00:00" gives "2024-03-24 00:00"; a date without a time gives the date alone. Text
     * that is not a date is returned as it is.
     */
    fun convertPersianDateToGregorian(persianDate: String): String {
        val date = parse(persianDate) ?: return persianDate
        val (year, month, day) = persianToGregorian(date.year, date.month, date.day)
        return "$year-${twoDigits(month)}-${twoDigits(day)}" + time(date.hour, date.minute)
    }

    /**
     * "2024-03-24 08:30:15" gives "1403/01/05 08:30"; a date without a time gives the date alone.
     * With isUtc the server's time is UTC and is shown in the device's time zone. An empty text, or
     * one that is not a date, is returned as it is.
     */
    fun convertGregorianDateToPersian(gregorianDate: String, isUtc: Boolean = false): String {
        var date = parse(gregorianDate) ?: return gregorianDate
        if (isUtc && date.hour != null && date.minute != null) {
            val utc = GregorianCalendar(TimeZone.getTimeZone("UTC"))
            utc.clear()
            utc.set(date.year, date.month - 1, date.day, date.hour!!, date.minute!!, date.second ?: 0)
            val local = GregorianCalendar()
            local.timeInMillis = utc.timeInMillis
            date = DateTime(
                local.get(java.util.Calendar.YEAR),
                local.get(java.util.Calendar.MONTH) + 1,
                local.get(java.util.Calendar.DAY_OF_MONTH),
                local.get(java.util.Calendar.HOUR_OF_DAY),
                local.get(java.util.Calendar.MINUTE),
                local.get(java.util.Calendar.SECOND)
            )
        }
        return gregorianToPersian(date.year, date.month, date.day) + time(date.hour, date.minute)
    }

    /** Today in the Persian calendar, e.g. "1403/01/05". */
    val currentPersianDate: String
        get() = persianDaysAgo(0)

    val yesterdayPersianDate: String
        get() = persianDaysAgo(1)

    val lastWeekPersianDate: String
        get() = persianDaysAgo(7)

    fun getTodayGregorianDate(): Date = GregorianCalendar().time

    fun getLastWeekGregorianDate(): Date =
        GregorianCalendar().apply { add(java.util.Calendar.DAY_OF_MONTH, -7) }.time

    fun getLastMonthGregorianDate(): Date =
        GregorianCalendar().apply { add(java.util.Calendar.MONTH, -1) }.time

    /** The server's date format, "yyyy-MM-dd". */
    fun convertToPrimaryDateFormatter(date: Date): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date)

    /**
     * Formats a date picker's selection (UTC midnight of the chosen day) with the given pattern.
     */
    fun longNumberToDate(millis: Long, pattern: String): String {
        val formatter = SimpleDateFormat(pattern, Locale.ENGLISH)
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        return formatter.format(Date(millis))
    }

    /**
     * True when the Gregorian expiration ("yyyy-MM-dd HH:mm:ss", or a date, which lasts to the end
     * of that day) has passed. A missing or unreadable expiration counts as expired.
     */
    fun expirationDateCheck(expiration: String): Boolean {
        val date = parse(expiration) ?: return true
        val end = GregorianCalendar()
        end.clear()
        if (date.hour != null && date.minute != null)
            end.set(date.year, date.month - 1, date.day, date.hour, date.minute, date.second ?: 0)
        else
            end.set(date.year, date.month - 1, date.day, 23, 59, 59)
        return end.timeInMillis < System.currentTimeMillis()
    }
}
