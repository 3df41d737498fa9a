package com.seltenix.asanservice.data.model.devices_location

import com.google.gson.annotations.SerializedName

/**
 * Sensor values of a report; each is null when the device did not send it.
 */
data class DevicesLocationAttributes(
    @SerializedName("ignition")
    var ignition: Boolean? = null,
    @SerializedName("charge")
    var charge: Boolean? = null,
    @SerializedName("gsm_signal_strength")
    var gsm_signal_strength: Int? = null,
    @SerializedName("voltage_level")
    var voltage_level: Int? = null,
    @SerializedName("satellites")
    var satellites: Int? = null
)
