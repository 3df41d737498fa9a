package com.seltenix.asanservice.data.model.devices_location

import com.google.gson.annotations.SerializedName
import com.seltenix.asanservice.data.model.live_location.LiveLocation
import com.seltenix.asanservice.data.model.live_location.LiveLocationStatus

/**
 * The device's last report as its info window reads it.
 */
data class DevicesLocationData(
    @SerializedName("status")
    var status: LiveLocationStatus? = LiveLocationStatus(),
    @SerializedName("speed")
    var speed: Double? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("location")
    var location: LiveLocation? = LiveLocation(),
    @SerializedName("attributes")
    var attributes: DevicesLocationAttributes? = DevicesLocationAttributes(),
    @SerializedName("fixed_at")
    var fixedAt: String? = null
)
