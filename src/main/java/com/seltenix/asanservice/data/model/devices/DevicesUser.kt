package com.seltenix.asanservice.data.model.devices

import com.google.gson.annotations.SerializedName

/**
 * The account a device belongs to.
 */
data class DevicesUser(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("username")
    var username: String? = null
)
