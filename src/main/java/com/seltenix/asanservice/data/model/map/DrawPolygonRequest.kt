package com.seltenix.asanservice.data.model.map

import com.google.gson.annotations.SerializedName
import com.seltenix.asanservice.data.model.Coordinates

/**
 * Body of user/{id}/geofences/polygon: the vertices in drawing order.
 */
data class DrawPolygonRequest(
    @SerializedName("color")
    var color: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("coordinates")
    var coordinates: ArrayList<Coordinates> = arrayListOf()
)
