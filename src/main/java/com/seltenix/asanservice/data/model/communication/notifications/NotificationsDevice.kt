package com.seltenix.asanservice.data.model.communication.notifications

import com.google.gson.annotations.SerializedName

/**
 * The device an alert came from.
 */
data class NotificationsDevice(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("imei")
    var imei: String? = null
)
