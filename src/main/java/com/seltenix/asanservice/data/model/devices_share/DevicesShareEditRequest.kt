package com.seltenix.asanservice.data.model.devices_share

import com.google.gson.annotations.SerializedName

/**
 * Body of renaming a shared-location link.
 */
data class DevicesShareEditRequest(
    @SerializedName("name")
    var name: String? = null
)
