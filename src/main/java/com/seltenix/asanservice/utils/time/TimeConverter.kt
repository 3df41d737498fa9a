/*
 * Turns time spans into text built from localized day, hour and minute string resources. One
 * function measures the gap from a start date to a "yyyy-MM-dd HH:mm" end string; another splits a
 * minute count into parts; a third divides seconds into whole minutes. No state is shared.
 */
package com.seltenix.asanservice.utils.time

import android.content.Context
import android.util.Log
import com.seltenix.asanservice.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

object TimeConverter {
    fun calculateTimeDifference(
        context: Context,
        startDateTimeString: Date = Date(),
        endDateTimeString: String
    ): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")

        // Formatting then reparsing the start drops its seconds and milliseconds, so both ends
        // compare at minute precision.
        val start = simpleDateFormat.format(startDateTimeString)
        val startDateObj: Date = simpleDateFormat.parse(start)
        // Parsing throws ParseException when the end string does not begin with this pattern.
        val endDateObj: Date = simpleDateFormat.parse(endDateTimeString)

        val timeDifferenceMillis: Long = endDateObj.time - startDateObj.time

        // Each part comes from the signed gap and is made positive, so an end before the start
        // gives the same parts; e.g. 1,590 minutes gives 1 day, 2 hours, 30 minutes.
        val diffDays: Long = abs(TimeUnit.MILLISECONDS.toDays(timeDifferenceMillis))
        val diffHours: Long = abs(TimeUnit.MILLISECONDS.toHours(timeDifferenceMillis) % 24)
        val diffMinutes: Long = abs(TimeUnit.MILLISECONDS.toMinutes(timeDifferenceMillis) % 60)

        var returnData = ""
        if (diffDays > 0) returnData += "${context.getString(R.string.days_count, diffDays.toString())} "

        if (diffHours > 0) returnData += "${context.getString(R.string.hour_count, diffHours.toString())} "

        if (diffMinutes > 0) returnData += "${context.getString(R.string.minutes_count, diffMinutes.toString())} "

        // A gap under one minute yields the now resource alone; otherwise the before suffix
        // follows the trailing space.
        returnData = if (diffDays < 1 && diffHours < 1 && diffMinutes < 1) context.getString(R.string.now)
                    else returnData + context.getString(R.string.before)

        Log.i("____CLASS_TAG", "days:$diffDays & hours:$diffHours & minutes:$diffMinutes")
        Log.i("____CLASS_TAG", "startDateTimeString:$startDateTimeString")
        Log.i("____CLASS_TAG", "start:$start");
        Log.i("____CLASS_TAG", "startDateObj:$startDateObj");
        Log.i("____CLASS_TAG", "endDateObj:$endDateObj");
        Log.i("____CLASS_TAG", "timeDifferenceMillis:$timeDifferenceMillis");
        Log.i("____CLASS_TAG", "returnData:$returnData");

        return returnData
    }

    fun minToCompleteDaysFormat(context: Context, min: Int): String {
        // Calculate the number of days, hours, and minutes
        val totalMinutes = min
        val minutesPerDay = 24 * 60
        // Example: 1,590 minutes gives 1 day with 150 left, then 2 hours and 30 minutes.
        val days = totalMinutes / minutesPerDay
        val remainingMinutes = totalMinutes - (days * minutesPerDay)
        val hours = remainingMinutes / 60
        val remainingMinutes2 = remainingMinutes - (hours * 60)
        val minutes = remainingMinutes2
        var returnData = ""
        if (days > 0) returnData += "${context.getString(R.string.days_count, days.toString())} "

        if (hours > 0) returnData += "${context.getString(R.string.hour_count, hours.toString())} "

        if (minutes > 0) returnData += "${context.getString(R.string.minutes_count, minutes.toString())} "
        // Zero parts are skipped, so zero or negative input returns an empty string; other results
        // end with a space.
        return returnData
    }

    fun secondsToMinutes(seconds: Int): Int {
        // Integer division truncates, so 119 seconds gives 1.
        return seconds / 60
    }
}
