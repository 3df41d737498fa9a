package com.seltenix.asanservice.data.model.fcm

import com.google.gson.annotations.SerializedName

/**
 * A missing key leaves the token null.
 */
data class TokenFcmData(
    @SerializedName("fcm_token")
    var fCMToken: String? = null
)
