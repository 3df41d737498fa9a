package com.seltenix.asanservice.data.model.history.stops

import com.google.gson.annotations.SerializedName
import com.seltenix.asanservice.data.model.Coordinates

/**
 * One stop on the history track: where, from when to when, and how long in seconds.
 */
data class Stops(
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
