package com.seltenix.asanservice.data.model.auth

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user as login returns it; the full profile is read afterwards from user/{id}.
 */
data class LoginUser(
    @SerializedName("id")
    var id: Int? = null
)
