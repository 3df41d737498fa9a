package com.seltenix.asanservice.data.model.devices

import com.google.gson.annotations.SerializedName

/**
 * The group a device is listed under.
 */
data class DevicesGroup(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("name")
    var name: String? = null
)
