package com.seltenix.asanservice.data.model.devices_configuration

import com.google.gson.annotations.SerializedName

/**
 * One configuration group of a device: its name, type and the state it was sent in.
 */
data class DevicesConfigurationData(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("created_at")
    var createdAt: String? = null
)
