package com.seltenix.asanservice.data.model.sessions

import com.google.gson.annotations.SerializedName

/**
 * One page of the user's sign-in sessions; an absent "result" keeps an empty page.
 */
data class SessionsModel(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("result")
    var result: SessionsResult? = SessionsResult()
)
