package com.seltenix.asanservice.data.model.reports.trips

import com.google.gson.annotations.SerializedName
import com.seltenix.asanservice.data.model.Coordinates

/**
 * One trip: from when to when, how long in seconds, how far, and the points of its track.
 */
data class TripsSegments(
    @SerializedName("from")
    var from: String? = null,
    @SerializedName("to")
    var to: String? = null,
    @SerializedName("duration")
    var duration: Int? = null,
    @SerializedName("distance")
    var distance: Double? = null,
    @SerializedName("coordinates")
    var coordinates: ArrayList<Coordinates> = arrayListOf()
)
