package com.seltenix.asanservice.data.model.communication.notifications

import com.google.gson.annotations.SerializedName
import com.seltenix.asanservice.data.model.Coordinates

/**
 * One alert of a device. readAt is null while unread. hasLocation is 0 when the alert carries no
 * coordinates; otherwise latitude and longitude hold them as text and location as numbers.
 * deleted, total and unread are not sent per row: the app marks deleted itself and copies the
 * page's totals onto every row.
 */
data class NotificationsData(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("device")
    var device: NotificationsDevice? = NotificationsDevice(),
    @SerializedName("location")
    var location: Coordinates? = Coordinates(),
    @SerializedName("has_location")
    var hasLocation: Int? = null,
    @SerializedName("latitude")
    var latitude: String = "",
    @SerializedName("longitude")
    var longitude: String = "",
    @SerializedName("read_at")
    var readAt: String? = null,
    @SerializedName("created_at")
    var createdAt: String? = null,
    @SerializedName("deleted")
    var deleted: Boolean? = null,
    @SerializedName("total")
    var total: Int? = null,
    @SerializedName("unread")
    var unread: Int? = null
)
