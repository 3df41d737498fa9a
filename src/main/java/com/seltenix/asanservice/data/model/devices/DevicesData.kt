/*
 * Holds one device record read from JSON by Gson, each property bound to the snake_case key in its
 * SerializedName annotation, with nested type, service type, user, group and extra data objects, a
 * geofence list and per-key notification flags.
 */
package com.seltenix.asanservice.data.model.devices

import com.google.gson.annotations.SerializedName

/**
 * Only id lacks a default, so Kotlin callers must pass it; nested objects default to new empty
 * instances, geofences to an empty list and notificationSettings to an empty map.
 */
data class DevicesData(

    @SerializedName("id")
    var id: Int,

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
    var notificationSettings: Map<String, Boolean> = mapOf()

)
