package com.seltenix.asanservice.data.model.auth

import com.google.gson.annotations.SerializedName

/**
 * Body of auth/register/code: the mobile number the registration code is sent to.
 */
data class VerifyRegisterRequest(
    @SerializedName("mobile")
    var mobile: String? = null
)
