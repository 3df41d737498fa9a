package com.seltenix.asanservice.data.model.auth

import com.google.gson.annotations.SerializedName

/**
 * Body of auth/register: the SMS code sent to mobile, the new account's names and password.
 */
data class RegisterRequest(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("password")
    var password: String? = null,
    @SerializedName("password_confirmation")
    var password_confirmation: String? = null,
    @SerializedName("username")
    var username: String? = null,
    @SerializedName("mobile")
    var mobile: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("imei")
    var imei: String? = null
)
