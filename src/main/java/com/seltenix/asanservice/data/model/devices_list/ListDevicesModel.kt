package com.seltenix.asanservice.data.model.devices_list

import com.google.gson.annotations.SerializedName

/**
 * Every device of the user, grouped: result holds one entry per device group.
 */
data class ListDevicesModel(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("result")
    var result: ArrayList<ListDevicesResult> = arrayListOf()
)
