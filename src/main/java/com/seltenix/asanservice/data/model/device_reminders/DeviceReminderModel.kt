package com.seltenix.asanservice.data.model.device_reminders

import com.google.gson.annotations.SerializedName

/**
 * One page of a device's reminders; an absent "result" keeps an empty page.
 */
data class DeviceReminderModel(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("result")
    var result: DeviceReminderResult? = DeviceReminderResult()
)
