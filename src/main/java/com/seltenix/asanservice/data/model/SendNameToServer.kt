package com.seltenix.asanservice.data.model

import com.google.gson.annotations.SerializedName

/**
 * Body of adding or renaming a device group.
 */
data class SendNameToServer(
    @SerializedName("name")
    var name: String? = null
)
