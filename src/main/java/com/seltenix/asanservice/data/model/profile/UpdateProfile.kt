package com.seltenix.asanservice.data.model.profile

import com.google.gson.annotations.SerializedName

/** Answer of a profile, mobile or email update: the server's status code and text. */
data class UpdateProfile(
    @SerializedName("status")
    var code: Int? = null,
    @SerializedName("message")
    var message: String? = null
)
