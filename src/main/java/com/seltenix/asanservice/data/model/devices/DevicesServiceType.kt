package com.seltenix.asanservice.data.model.devices

import com.google.gson.annotations.SerializedName

/**
 * The service plan a device runs on.
 */
data class DevicesServiceType(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("name")
    var name: String? = null
)
