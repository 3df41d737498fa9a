/*
 * Describes one live-location report parsed by Gson, nesting the position and attributes objects
 * beside speed, course, altitude and text timestamps.
 */
package com.seltenix.asanservice.data.model.live_location

import com.google.gson.annotations.SerializedName

/**
 * Nested objects default to empty instances, so a report without those keys still gives objects
 * with null fields, while an explicit JSON null replaces them.
 */
data class LiveLocationData(
    @SerializedName("status")
    var status: LiveLocationStatus? = LiveLocationStatus(),
    @SerializedName("connection_status")
    var connectionStatus: String? = null,
    @SerializedName("speed")
    var speed: Double? = null,
    @SerializedName("course")
    var course: Double? = null,
    @SerializedName("altitude")
    var altitude: Int? = null,
    @SerializedName("location")
    var location: LiveLocation? = LiveLocation(),
    @SerializedName("attributes")
    var attributes: LiveLocationAttributes? = LiveLocationAttributes(),
    @SerializedName("connected_at")
    var connectedAt: String? = null,
    @SerializedName("fixed_at")
    var fixedAt: String? = null,
    @SerializedName("type")
    var type: String? = null
)
