package com.seltenix.asanservice.data.model.auth

import com.google.gson.annotations.SerializedName

/**
 * Body of auth/forgot: the reset code with the new password twice.
 */
data class VerifyForgetPassRequest(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("password")
    var password: String? = null,
    @SerializedName("password_confirmation")
    var password_confirmation: String? = null,
    @SerializedName("mobile")
    var mobile: String? = null
)
