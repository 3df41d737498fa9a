package com.seltenix.asanservice.data.model.device_reminders

import com.google.gson.annotations.SerializedName

/**
 * One reminder of a device. type is "date" (due at eventTime) or "distance" (due after distance
 * kilometres); title, days and reminderDate describe the next time it falls due.
 */
data class DeviceReminderData(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("distance")
    var distance: Int? = null,
    @SerializedName("event_time")
    var eventTime: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("days")
    var days: Int? = null,
    @SerializedName("reminder_date")
    var reminderDate: String? = null
)
