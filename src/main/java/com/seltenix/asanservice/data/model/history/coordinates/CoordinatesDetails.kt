package com.seltenix.asanservice.data.model.history.coordinates

import com.google.gson.annotations.SerializedName
import com.seltenix.asanservice.data.model.Coordinates

/**
 * One fix of the history track: position, speed, heading and when it was taken.
 */
data class CoordinatesDetails(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("location")
    var location: Coordinates? = Coordinates(),
    @SerializedName("speed")
    var speed: Double? = null,
    @SerializedName("course")
    var course: Double? = null,
    @SerializedName("fixed_at")
    var fixedAt: String? = null
)
