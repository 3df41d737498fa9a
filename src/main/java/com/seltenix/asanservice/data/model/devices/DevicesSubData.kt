package com.seltenix.asanservice.data.model.devices

import com.google.gson.annotations.SerializedName
import com.seltenix.asanservice.data.model.live_location.LiveLocation
import com.seltenix.asanservice.data.model.live_location.LiveLocationStatus

/**
 * The device's last report: where it was, its status and speed, and when it was fixed.
 */
data class DevicesSubData(
    @SerializedName("location")
    var location: LiveLocation? = LiveLocation(),
    @SerializedName("status")
    var status: LiveLocationStatus? = LiveLocationStatus(),
    @SerializedName("speed")
    var speed: Double? = null,
    @SerializedName("course")
    var course: Double? = null,
    @SerializedName("fixed_at")
    var fixedAt: String? = null
)
