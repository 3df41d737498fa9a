package com.seltenix.asanservice.data.model.devices_list

import com.google.gson.annotations.SerializedName

/**
 * The device's state name (for example "offline") and since when it holds.
 */
data class ListDevicesStatus(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("time")
    val time: String? = null
)
