package com.seltenix.asanservice.data.model.fcm

import com.google.gson.annotations.SerializedName

/**
 * Answer of a push-token update: data echoes the token the server now holds.
 */
data class TokenFcmResult(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: TokenFcmData? = TokenFcmData()
)
