package com.seltenix.asanservice.data.model.devices_command

import com.google.gson.annotations.SerializedName

/**
 * Body of devices/{id}/command: the text shown for the command, the raw command sent to the
 * device, its type, and boolean telling the server how the command is packed (true for GT06
 * packets, false for GT303 text).
 */
data class CommandRequest(
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("command")
    var command: String? = null,
    @SerializedName("boolean")
    var boolean: Boolean? = null,
    @SerializedName("type")
    var type: String? = null
)
