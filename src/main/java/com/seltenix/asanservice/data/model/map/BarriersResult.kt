package com.seltenix.asanservice.data.model.map

import com.google.gson.annotations.SerializedName
import com.seltenix.asanservice.data.model.Coordinates

/**
 * One geofence. type "circle" is drawn from center and radius (metres); any other type is a
 * polygon drawn through the points of shape. color is a hex code without "#". name and radius
 * default to "" and 0.0 when missing.
 */
data class BarriersResult(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("name")
    var name: String = "",
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("color")
    var color: String? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("radius")
    var radius: Double = 0.0,
    @SerializedName("center")
    var center: Coordinates? = null,
    @SerializedName("shape")
    var shape: ArrayList<BarriersPoint>? = null
)
