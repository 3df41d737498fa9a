package com.seltenix.asanservice.data.model.device_reminders

import com.google.gson.annotations.SerializedName

/**
 * Body of editing a reminder; the same fields as adding one.
 */
data class DeviceReminderEditRequest(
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
