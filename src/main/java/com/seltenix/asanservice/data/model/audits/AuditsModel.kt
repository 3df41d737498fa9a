package com.seltenix.asanservice.data.model.audits

import com.google.gson.annotations.SerializedName

/**
 * One page of the user's audit log; an absent "result" keeps an empty page.
 */
data class AuditsModel(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("result")
    var result: AuditsResult? = AuditsResult()
)
