package com.seltenix.asanservice.data.model.devices_location

import com.google.gson.annotations.SerializedName
import com.seltenix.asanservice.data.model.devices.DevicesType

/**
 * One device with its type and its last report in data.
 */
data class DevicesLocationResult(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("icon")
    var icon: String? = null,
    @SerializedName("imei")
    var imei: String? = null,
    @SerializedName("remarks")
    var remarks: String? = null,
    @SerializedName("serial")
    var serial: String? = null,
    @SerializedName("mobile")
    var mobile: String? = null,
    @SerializedName("expiration")
    var expiration: String? = null,
    @SerializedName("activated_at")
    var activated_at: String? = null,
    @SerializedName("expired_at")
    var expired_at: String? = null,
    @SerializedName("created_at")
    var created_at: String? = null,
    @SerializedName("updated_at")
    var updated_at: String? = null,
    @SerializedName("device_type")
    var deviceType: DevicesType? = DevicesType(),
    @SerializedName("data")
    var data: DevicesLocationData? = DevicesLocationData()
)
