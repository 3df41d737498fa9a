package com.seltenix.asanservice.data.model.users

import com.google.gson.annotations.SerializedName

/**
 * A missing "list" key leaves an empty list.
 */
data class UsersListResult(
    @SerializedName("list")
    var list: ArrayList<UsersData> = arrayListOf()
)
