package com.seltenix.asanservice.data.model.communication.message

import com.google.gson.annotations.SerializedName

/**
 * One page of the user's messages; an absent "result" keeps an empty page.
 */
data class MessageModel(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("result")
    var result: MessagesResult? = MessagesResult()
)
