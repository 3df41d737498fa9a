package com.seltenix.asanservice.data.model.users

import com.google.gson.annotations.SerializedName

/**
 * Body of resetting a sub-user's password to the one generated in the app.
 */
data class UsersResetPasswordRequest(
    @SerializedName("password")
    var password: String? = null
)
