package com.seltenix.asanservice.data.model.subuser

import com.google.gson.annotations.SerializedName

/**
 * One sub-user as the pickers list it: username is the label shown and searched.
 */
data class SubUserResult(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("role")
    var role: String? = null,
    @SerializedName("username")
    var username: String? = null,
    @SerializedName("fullname")
    var fullname: String? = null
)
