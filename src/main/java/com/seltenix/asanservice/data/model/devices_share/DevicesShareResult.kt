package com.seltenix.asanservice.data.model.devices_share

import com.google.gson.annotations.SerializedName

/**
 * A page of a device's shared-location links: its rows, the page number, the last page number and the total count over all
 * pages.
 */
data class DevicesShareResult(
    @SerializedName("current_page")
    var currentPage: Int? = null,
    @SerializedName("last_page")
    var lastPage: Int? = null,
    @SerializedName("per_page")
    var perPage: Int? = null,
    @SerializedName("total")
    var total: Int? = null,
    @SerializedName("data")
    var data: ArrayList<DevicesShareData> = arrayListOf()
)
