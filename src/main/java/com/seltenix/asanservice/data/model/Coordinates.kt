package com.seltenix.asanservice.data.model

import com.google.gson.annotations.SerializedName

/**
 * One map point; a missing key leaves its coordinate null.
 */
data class Coordinates(
    @SerializedName("latitude")
    var latitude: Double? = null,
    @SerializedName("longitude")
    var longitude: Double? = null
)
