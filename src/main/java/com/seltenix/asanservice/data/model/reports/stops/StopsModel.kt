package com.seltenix.asanservice.data.model.reports.stops

import com.google.gson.annotations.SerializedName

/**
 * The stops report of a device; a missing "result" key leaves the list empty.
 */
data class StopsModel(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("result")
    var result: ArrayList<StopsResult> = arrayListOf()
)
