/*
 * Holds the door string and ignition flag Gson reads from a report entry.
 */
package com.seltenix.asanservice.data.model.reports.speed

import com.google.gson.annotations.SerializedName

data class SpeedAttributes(
    @SerializedName("door")
    var door: String? = null,
    @SerializedName("ignition")
    var ignition: Boolean? = null
)
