package com.seltenix.asanservice.data.model.history.trips

import com.google.gson.annotations.SerializedName

/**
 * One trip: when it started and ended, where, and how far it went.
 */
data class Segments(
    @SerializedName("from")
    var from: String? = null,
    @SerializedName("to")
    var to: String? = null,
    @SerializedName("distance")
    var distance: Double? = null,
    @SerializedName("location")
    var location: SegmentsLocation? = SegmentsLocation()
)
