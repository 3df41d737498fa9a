package com.seltenix.asanservice.data.model.history.trips

import com.google.gson.annotations.SerializedName

/**
 * The trips of the history window: their total distance and one segment per trip.
 */
data class Trips(
    @SerializedName("distance")
    var distance: Double? = null,
    @SerializedName("segments")
    var segments: ArrayList<Segments>? = arrayListOf()
)
