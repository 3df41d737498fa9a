package com.seltenix.asanservice.data.model.auth

import com.google.gson.annotations.SerializedName

/**
 * Body of auth/forgot/code: the account whose reset code is sent.
 */
data class ForgetPassRequest(
    @SerializedName("username")
    var username: String? = null
)
