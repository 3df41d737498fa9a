package com.seltenix.asanservice.data.model.devices_share

import com.google.gson.annotations.SerializedName

/**
 * One page of a device's shared-location links; an absent "result" keeps an empty page.
 */
data class DevicesShareModel(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("result")
    var result: DevicesShareResult? = DevicesShareResult()
)
