package com.seltenix.asanservice.data.model.users

import com.google.gson.annotations.SerializedName

/**
 * The sub-user list without paging; result.list holds the rows.
 */
data class UsersListModel(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("result")
    var result: UsersListResult = UsersListResult()
)
