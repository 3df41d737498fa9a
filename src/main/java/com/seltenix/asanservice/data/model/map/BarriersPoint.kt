package com.seltenix.asanservice.data.model.map

import com.google.gson.annotations.SerializedName

/**
 * One vertex of a polygon geofence.
 */
data class BarriersPoint(
    @SerializedName("latitude")
    var latitude: Double = 0.0,
    @SerializedName("longitude")
    var longitude: Double = 0.0
)
