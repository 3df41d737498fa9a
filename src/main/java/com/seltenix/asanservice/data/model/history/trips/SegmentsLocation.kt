package com.seltenix.asanservice.data.model.history.trips

import com.google.gson.annotations.SerializedName
import com.seltenix.asanservice.data.model.Coordinates

/**
 * Where a trip started (from) and ended (to).
 */
data class SegmentsLocation(
    @SerializedName("from")
    var from: Coordinates? = Coordinates(),
    @SerializedName("to")
    var to: Coordinates? = Coordinates()
)
