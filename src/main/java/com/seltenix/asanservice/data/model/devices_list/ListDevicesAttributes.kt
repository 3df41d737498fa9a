package com.seltenix.asanservice.data.model.devices_list

import com.google.gson.annotations.SerializedName

/**
 * Sensor values of a report; each is null when the device did not send it.
 */
data class ListDevicesAttributes(
    @SerializedName("door")
    val door: Boolean? = null,
    @SerializedName("ignition")
    val ignition: Boolean? = null,
    @SerializedName("charge")
    val charge: String? = null,
    @SerializedName("gsm_signal_strength")
    val gsm_signal_strength: Int? = null,
    @SerializedName("voltage_level")
    val voltage_level: Int? = null,
    @SerializedName("voltage")
    val voltage: Double? = null,
    @SerializedName("satellites")
    val satellites: Int? = null
)
