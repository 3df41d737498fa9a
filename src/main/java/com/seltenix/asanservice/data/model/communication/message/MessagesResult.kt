package com.seltenix.asanservice.data.model.communication.message

import com.google.gson.annotations.SerializedName

/**
 * A page of messages with the totals over all pages: total rows and unread rows.
 */
data class MessagesResult(
    @SerializedName("current_page")
    var currentPage: Int? = null,
    @SerializedName("last_page")
    var lastPage: Int? = null,
    @SerializedName("per_page")
    var perPage: Int? = null,
    @SerializedName("total")
    var total: Int? = null,
    @SerializedName("unread")
    var unread: Int? = null,
    @SerializedName("data")
    var data: ArrayList<MessagesData> = arrayListOf()
)
