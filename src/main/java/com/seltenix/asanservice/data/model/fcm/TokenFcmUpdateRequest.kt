package com.seltenix.asanservice.data.model.fcm

import com.google.gson.annotations.SerializedName

/**
 * Body of user/{id}/fcm: the device's current push token.
 */
data class TokenFcmUpdateRequest(
    @SerializedName("fcm_token")
    var fcmToken: String? = null
)
