package com.seltenix.asanservice.data.model.communication.notifications

import com.google.gson.annotations.SerializedName

/**
 * One page of the user's alerts; an absent "result" keeps an empty page.
 */
data class NotificationsModel(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("result")
    var result: NotificationsResult? = NotificationsResult()
)
