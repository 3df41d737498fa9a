package com.seltenix.asanservice.data.model.map

import com.google.gson.annotations.SerializedName

/**
 * Body of user/{id}/geofences/circle: the centre, the radius as drawn on screen (radius) and in
 * metres (radiusinmeters). color is a hex code without "#".
 */
data class DrawCirclePolygonRequest(
    @SerializedName("color")
    var color: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("lat")
    var lat: Double? = null,
    @SerializedName("lng")
    var lng: Double? = null,
    @SerializedName("radius")
    var radius: Double? = null,
    @SerializedName("radiusinmeters")
    var radiusinmeters: Double? = null
)
