package com.seltenix.asanservice.data.model.devices_detail

import com.google.gson.annotations.SerializedName

/**
 * A device type: whether its devices need a serial, and the service plans it can be bought with.
 */
data class DevicesDetailsResult(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("serial")
    var serial: Boolean? = null,
    @SerializedName("icons")
    var icons: ArrayList<String> = arrayListOf(),
    @SerializedName("service_types")
    var serviceTypes: ArrayList<DevicesDetailsServiceTypes> = arrayListOf()
)
