package com.seltenix.asanservice.data.model.reports.trips

import com.google.gson.annotations.SerializedName

/**
 * Totals over the report window (distance, duration in seconds) and one segment per trip.
 */
data class TripsResult(
    @SerializedName("distance")
    var distance: Double? = null,
    @SerializedName("duration")
    var duration: Int? = null,
    @SerializedName("segments")
    var segments: ArrayList<TripsSegments> = arrayListOf()
)
