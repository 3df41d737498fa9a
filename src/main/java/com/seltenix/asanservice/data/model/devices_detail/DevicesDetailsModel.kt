package com.seltenix.asanservice.data.model.devices_detail

import com.google.gson.annotations.SerializedName

/**
 * Answer of device_types/{name}; an absent "result" keeps an empty type.
 */
data class DevicesDetailsModel(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("result")
    var result: DevicesDetailsResult? = DevicesDetailsResult()
)
