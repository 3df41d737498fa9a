package com.seltenix.asanservice.data.model.users

import com.google.gson.annotations.SerializedName

/**
 * One page of sub-users; an absent "result" keeps an empty page.
 */
data class UsersModel(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("result")
    var result: UsersResult? = UsersResult()
)
