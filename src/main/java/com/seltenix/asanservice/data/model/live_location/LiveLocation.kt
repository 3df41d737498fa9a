/*
 * Gson-mapped latitude and longitude pair; both stay null when the JSON omits them.
 */
package com.seltenix.asanservice.data.model.live_location

import com.google.gson.annotations.SerializedName

data class LiveLocation (
    @SerializedName("latitude")
    var latitude: Double? = null,

    @SerializedName("longitude")
    var longitude: Double? = null
)
