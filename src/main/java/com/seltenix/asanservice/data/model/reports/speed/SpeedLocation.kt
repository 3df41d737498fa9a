/*
 * Holds the nullable latitude and longitude that Gson fills from a report's location object.
 */
package com.seltenix.asanservice.data.model.reports.speed

import com.google.gson.annotations.SerializedName

data class SpeedLocation(
    @SerializedName("latitude")
    var latitude: Double? = null,
    @SerializedName("longitude")
    var longitude: Double? = null
)
