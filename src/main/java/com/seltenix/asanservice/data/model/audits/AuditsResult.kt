package com.seltenix.asanservice.data.model.audits

import com.google.gson.annotations.SerializedName

/**
 * A page of the user's audit log: its rows, the page number, the last page number and the total count over all
 * pages.
 */
data class AuditsResult(
    @SerializedName("current_page")
    var currentPage: Int? = null,
    @SerializedName("last_page")
    var lastPage: Int? = null,
    @SerializedName("per_page")
    var perPage: Int? = null,
    @SerializedName("total")
    var total: Int? = null,
    @SerializedName("data")
    var data: ArrayList<AuditsData> = arrayListOf()
)
