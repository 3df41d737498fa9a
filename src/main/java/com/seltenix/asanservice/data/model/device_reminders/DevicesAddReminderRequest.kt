package com.seltenix.asanservice.data.model.device_reminders

import com.google.gson.annotations.SerializedName

/**
 * Body of adding a reminder: distance is sent for type "distance", eventTime for type "date".
 */
data class DevicesAddReminderRequest(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("distance")
    var distance: String? = null,
    @SerializedName("event_time")
    var eventTime: String? = null
)
