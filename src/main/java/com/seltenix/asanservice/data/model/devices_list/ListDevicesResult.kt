package com.seltenix.asanservice.data.model.devices_list

import com.google.gson.annotations.SerializedName

/**
 * One device group with its devices; a missing "devices" key leaves the group empty.
 */
data class ListDevicesResult(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("default")
    var default: Boolean? = null,
    @SerializedName("devices")
    var devices: ArrayList<ListDevices> = arrayListOf()
)
