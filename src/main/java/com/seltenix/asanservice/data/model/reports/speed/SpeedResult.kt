/*
 * Models one speed report entry as Gson reads it, with nested location and attributes objects.
 */
package com.seltenix.asanservice.data.model.reports.speed

import com.google.gson.annotations.SerializedName

data class SpeedResult(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("speed")
    var speed: Double? = null,
    @SerializedName("course")
    var course: Double? = null,
    @SerializedName("altitude")
    var altitude: String? = null,
    @SerializedName("location")
    var location: SpeedLocation? = SpeedLocation(),
    @SerializedName("attributes")
    var attributes: SpeedAttributes? = SpeedAttributes(),
    @SerializedName("fixed_at")
    var fixedAt: String? = null,
    @SerializedName("created_at")
    var createdAt: String? = null
)
