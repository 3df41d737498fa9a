package com.seltenix.asanservice.data.model.devices_list

import com.google.gson.annotations.SerializedName

/**
 * One device of the grouped list with its last report in data. The properties are read-only, so
 * a null check on them holds for the code after it.
 */
data class ListDevices(
    @SerializedName("activated_at")
    val activated_at: String? = null,
    @SerializedName("created_at")
    val created_at: String? = null,
    @SerializedName("data")
    val data: ListDevicesData? = null,
    @SerializedName("expiration")
    val expiration: String? = null,
    @SerializedName("expired_at")
    val expired_at: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("imei")
    val imei: String? = null,
    @SerializedName("mobile")
    val mobile: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("remarks")
    val remarks: String? = null,
    @SerializedName("serial")
    val serial: String? = null,
    @SerializedName("updated_at")
    val updated_at: String? = null
)
