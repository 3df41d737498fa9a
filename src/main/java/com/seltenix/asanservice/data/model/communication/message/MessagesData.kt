package com.seltenix.asanservice.data.model.communication.message

import com.google.gson.annotations.SerializedName

/**
 * One message. readAt is null while unread. deleted, total and unread are not sent per row: the
 * app marks deleted itself and copies the page's totals onto every row.
 */
data class MessagesData(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("data")
    var data: MessagesContent? = MessagesContent(),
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
