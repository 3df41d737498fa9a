/*
 * Holds device telemetry flags and readings that Gson parses from an attributes object; every
 * field is nullable, so a missing key leaves null rather than false or zero.
 */
package com.seltenix.asanservice.data.model.live_location

import com.google.gson.annotations.SerializedName

data class LiveLocationAttributes(
    @SerializedName("door")
    var door: Boolean? = null,
    @SerializedName("ignition")
    var ignition: Boolean? = null,
    @SerializedName("charge")
    var charge: String? = null,
    @SerializedName("gsm_signal_strength")
    var gsmSignalStrength: Int? = null,
    @SerializedName("voltage_level")
    var voltageLevel: Int? = null,
    @SerializedName("voltage")
    var voltage: Double? = null,
    @SerializedName("satellites")
    var satellites: Int? = null
)
