package com.seltenix.asanservice.data.model.devices_list

import com.google.gson.annotations.SerializedName

/**
 * A missing key leaves its coordinate null.
 */
data class ListDevicesLocation(
    @SerializedName("latitude")
    val latitude: Double? = null,
    @SerializedName("longitude")
    val longitude: Double? = null
)
