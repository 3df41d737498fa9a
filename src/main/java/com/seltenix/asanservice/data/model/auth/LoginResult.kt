package com.seltenix.asanservice.data.model.auth

import com.google.gson.annotations.SerializedName

/**
 * The token arrives as "<tokenId>|<token>".
 */
data class LoginResult(
    @SerializedName("token")
    var token: String = "",
    @SerializedName("user")
    var user: LoginUser = LoginUser()
)
