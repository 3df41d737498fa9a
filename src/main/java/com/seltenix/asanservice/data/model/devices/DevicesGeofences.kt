package com.seltenix.asanservice.data.model.devices

import com.google.gson.annotations.SerializedName

/**
 * A geofence a device watches: whether entering and leaving it raise an alert.
 */
data class DevicesGeofences(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("enter")
    var enter: Boolean? = null,
    @SerializedName("exit")
    var exit: Boolean? = null
)
