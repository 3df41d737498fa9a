/*
 * Maps a device record of eight optional strings to snake_case JSON keys through Gson's
 * SerializedName, so Kotlin names can differ from wire names.
 */
package com.seltenix.asanservice.data.model.devices

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so an empty instance can be built and filled later.
 */
data class AddDevices(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("remarks")
    var remarks: String? = null,
    @SerializedName("device_type_name")
    var deviceTypeName: String? = null,
    @SerializedName("icon")
    var icon: String? = null,
    @SerializedName("imei")
    var imei: String? = null,
    @SerializedName("service_type_name")
    var serviceTypeName: String? = null,
    @SerializedName("serial")
    var serial: String? = null,
    @SerializedName("mobile")
    var mobile: String? = null,
)
