package com.seltenix.asanservice.data.model.reports.routing_detail

import com.google.gson.annotations.SerializedName

/**
 * A page of fixes: its rows, the page number, the last page number, the total count over all
 * pages and the page links.
 */
data class DetailsRoutingResult(
	@SerializedName("current_page")
	var currentPage: Int? = null,
	@SerializedName("last_page")
	var lastPage: Int? = null,
	@SerializedName("per_page")
	var perPage: Int? = null,
	@SerializedName("total")
	var total: Int? = null,
	@SerializedName("data")
	var data: ArrayList<DetailsRoutingData> = arrayListOf(),
	@SerializedName("links")
	var links: ArrayList<DetailsRoutingLinks> = arrayListOf()
)
