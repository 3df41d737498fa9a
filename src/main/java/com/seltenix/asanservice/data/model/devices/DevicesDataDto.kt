package com.seltenix.asanservice.data.model.devices

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * A device as the list endpoint sends it. notificationSettings stays raw JSON here; the paging
 * source turns it into DevicesData's map with one entry per alert of the device type.
 */
data class DevicesDataDto(
    @SerializedName("id")
    var id: Int? = null,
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
    var activatedAt: String? = null,
    @SerializedName("expired_at")
    var expiredAt: String? = null,
    @SerializedName("created_at")
    var createdAt: String? = null,
    @SerializedName("updated_at")
    var updatedAt: String? = null,
    @SerializedName("device_type")
    var deviceType: DevicesType? = DevicesType(),
    @SerializedName("service_type")
    var serviceType: DevicesServiceType? = DevicesServiceType(),
    @SerializedName("user")
    var user: DevicesUser? = DevicesUser(),
    @SerializedName("group")
    var group: DevicesGroup? = DevicesGroup(),
    @SerializedName("data")
    var data: DevicesSubData? = DevicesSubData(),
    @SerializedName("geofences")
    var geofences: ArrayList<DevicesGeofences> = arrayListOf(),
    @SerializedName("notification_settings")
    var notificationSettings: JsonObject? = null
)
