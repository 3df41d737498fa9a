package com.seltenix.asanservice.data.model.communication.notifications

import com.google.gson.annotations.SerializedName

/**
 * A page of alerts with the totals over all pages: total rows and unread rows.
 */
data class NotificationsResult(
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
    var data: ArrayList<NotificationsData> = arrayListOf()
)
