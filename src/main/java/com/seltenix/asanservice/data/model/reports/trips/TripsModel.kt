package com.seltenix.asanservice.data.model.reports.trips

import com.google.gson.annotations.SerializedName

/**
 * The trips report of a device; an absent "result" keeps an empty report.
 */
data class TripsModel(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("result")
    var result: TripsResult? = TripsResult()
)
