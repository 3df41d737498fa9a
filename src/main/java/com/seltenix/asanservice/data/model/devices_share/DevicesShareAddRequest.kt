package com.seltenix.asanservice.data.model.devices_share

import com.google.gson.annotations.SerializedName

/**
 * Body of sharing a device's location: the name it is shared under and when the link expires.
 */
data class DevicesShareAddRequest(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("expired_at")
    var expiredAt: String? = null
)
