package com.seltenix.asanservice.data.model.reports.stops

import com.google.gson.annotations.SerializedName
import com.seltenix.asanservice.data.model.Coordinates

/**
 * One stop: its type, from when to when, how long in seconds, and where.
 */
data class StopsResult(
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("from")
    var from: String? = null,
    @SerializedName("to")
    var to: String? = null,
    @SerializedName("duration")
    var duration: Int? = null,
    @SerializedName("location")
    var location: Coordinates? = Coordinates()
)
