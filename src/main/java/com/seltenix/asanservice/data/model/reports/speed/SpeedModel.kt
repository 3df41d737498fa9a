/*
 * The top-level speed report response holds an integer status and its list of result entries.
 */
package com.seltenix.asanservice.data.model.reports.speed

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class SpeedModel(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("result")
    var result: ArrayList<SpeedResult> = arrayListOf()
)
