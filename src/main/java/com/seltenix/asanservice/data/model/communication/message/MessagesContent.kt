package com.seltenix.asanservice.data.model.communication.message

import com.google.gson.annotations.SerializedName

/**
 * What a message is about: the device it names and its text.
 */
data class MessagesContent(
    @SerializedName("device")
    var device: String? = null,
    @SerializedName("text")
    var text: String? = null
)
