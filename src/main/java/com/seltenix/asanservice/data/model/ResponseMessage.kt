package com.seltenix.asanservice.data.model

import com.google.gson.annotations.SerializedName

/**
 * The plain answer of a write call or an error body: the server's text and its status. Both
 * default, so a body without either key still parses.
 */
data class ResponseMessage(
    @SerializedName("message")
    var message: String = "",
    @SerializedName("status")
    var status: Int = 0
)
