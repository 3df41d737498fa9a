/*
 * Supplies the device's current clock time as a 24-hour "HH:mm" string, formatted with the default
 * locale on each read.
 */
package com.seltenix.asanservice.utils.time

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object TimeController {
    val currentTime: String
        get() {
            val calendar: Calendar = Calendar.getInstance()
            val timeFormatter = SimpleDateFormat("HH:mm", Locale.getDefault())
            return timeFormatter.format(calendar.time)
        }
}
