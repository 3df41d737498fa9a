package com.seltenix.asanservice.data.model.users

import com.google.gson.annotations.SerializedName

/**
 * A page of the sub-user list: its rows, the page number, the last page number and the total
 * count over all pages.
 */
data class UsersResult(
    @SerializedName("current_page")
    var currentPage: Int? = null,
    @SerializedName("last_page")
    var lastPage: Int? = null,
    @SerializedName("per_page")
    var perPage: Int? = null,
    @SerializedName("total")
    var total: Int? = null,
    @SerializedName("data")
    var data: ArrayList<UsersData> = arrayListOf()
)
