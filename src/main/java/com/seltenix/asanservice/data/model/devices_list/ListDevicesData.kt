package com.seltenix.asanservice.data.model.devices_list

import com.google.gson.annotations.SerializedName

/**
 * A device's last report: position, motion, connection and the sensor attributes.
 */
data class ListDevicesData(
    @SerializedName("altitude")
    val altitude: Int? = null,
    @SerializedName("attributes")
    val attributes: ListDevicesAttributes? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("connected_at")
    val connected_at: String? = null,
    @SerializedName("connection_status")
    val connection_status: String? = null,
    @SerializedName("course")
    val course: Double? = null,
    @SerializedName("fixed_at")
    val fixed_at: String? = null,
    @SerializedName("location")
    val location: ListDevicesLocation? = null,
    @SerializedName("status")
    val status: ListDevicesStatus? = null,
    @SerializedName("speed")
    val speed: Double? = null
)
