package com.seltenix.asanservice.data.model.reports.routing_detail

import com.google.gson.annotations.SerializedName

/**
 * One page of the routing-details report; an absent "result" keeps an empty page.
 */
data class DetailsRoutingModel(
	@SerializedName("status")
	var status: Int? = null,
	@SerializedName("result")
	var result: DetailsRoutingResult? = DetailsRoutingResult()
)
