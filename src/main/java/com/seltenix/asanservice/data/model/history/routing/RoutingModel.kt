package com.seltenix.asanservice.data.model.history.routing

import com.google.gson.annotations.SerializedName
import com.seltenix.asanservice.data.model.Coordinates

/**
 * The track snapped to the roads: result is a list of segments, each a list of points in order.
 */
data class RoutingModel(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("result")
    var result: ArrayList<ArrayList<Coordinates>> = arrayListOf()
)
