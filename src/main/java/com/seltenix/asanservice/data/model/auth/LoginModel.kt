package com.seltenix.asanservice.data.model.auth

import com.google.gson.annotations.SerializedName

/**
 * Answer of auth/login; result holds the bearer token and the signed-in user.
 */
data class LoginModel(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("result")
    var result: LoginResult = LoginResult()
)
