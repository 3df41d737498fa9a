package com.seltenix.asanservice.data.model.devices

import com.google.gson.annotations.SerializedName

/**
 * The type of a device: its name (which picks the command set), whether it needs a serial, its
 * icons and the alert names its notification settings have.
 */
data class DevicesType(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("serial")
    var serial: Boolean? = null,
    @SerializedName("icons")
    var icons: ArrayList<String> = arrayListOf(),
    @SerializedName("alerts")
    var alerts: ArrayList<String> = arrayListOf(),
    @SerializedName("created_at")
    var createdAt: String? = null,
    @SerializedName("updated_at")
    var updatedAt: String? = null
)
