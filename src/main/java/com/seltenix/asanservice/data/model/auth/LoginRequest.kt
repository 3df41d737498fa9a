package com.seltenix.asanservice.data.model.auth

import com.google.gson.annotations.SerializedName

/**
 * Body of auth/login. fcm_token stays null until a push token has been stored.
 */
data class LoginRequest(
    @SerializedName("username")
    var username: String? = null,
    @SerializedName("password")
    var password: String? = null,
    @SerializedName("device_name")
    var device_name: String? = null,
    @SerializedName("fcm_token")
    var fcm_token: String? = null
)
