package com.seltenix.asanservice.data.model.devices_location

import com.google.gson.annotations.SerializedName

/**
 * Answer of devices/{id}; an absent "result" keeps an empty device.
 */
data class DevicesLocationModel(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("result")
    var result: DevicesLocationResult? = DevicesLocationResult()
)
