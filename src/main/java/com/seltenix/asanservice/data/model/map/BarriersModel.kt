package com.seltenix.asanservice.data.model.map

import com.google.gson.annotations.SerializedName

/**
 * The user's geofences ("barriers"); a missing "result" key leaves the list empty.
 */
data class BarriersModel(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("result")
    var result: ArrayList<BarriersResult> = arrayListOf()
)
