package com.seltenix.asanservice.data.model.devices_share

import com.google.gson.annotations.SerializedName

/**
 * Body of sending a shared-location link by SMS to mobile.
 */
data class DevicesShareSmsRequest(
    @SerializedName("mobile")
    var mobile: String? = null
)
