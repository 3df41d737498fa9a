package com.seltenix.asanservice.data.model.commands

import com.google.gson.annotations.SerializedName

/**
 * One sent command: its type, the text shown for it, the raw command and its delivery status.
 */
data class CommandsData(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("command")
    var command: String? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("created_at")
    var createdAt: String? = null
)
