package com.seltenix.asanservice.data.model.profile

import com.google.gson.annotations.SerializedName

/** Answer of confirming a new mobile number or email with its code. */
data class VerifyUpdatePhoneModel(
    @SerializedName("status")
    var code: Int? = null,
    @SerializedName("message")
    var message: String? = null
)
