package com.seltenix.asanservice.data.model.devices

import com.google.gson.annotations.SerializedName

/**
 * One page of the user's devices; an absent "result" keeps an empty page.
 */
data class DevicesModel(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("result")
    var result: DevicesResult = DevicesResult()
)
