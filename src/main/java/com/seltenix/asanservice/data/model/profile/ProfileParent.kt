package com.seltenix.asanservice.data.model.profile

import com.google.gson.annotations.SerializedName

/** The account above the user's, whose contact details the app offers for support. */
data class ProfileParent(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("username")
    var username: String? = null,
    @SerializedName("mobile")
    var mobile: String? = null
)
