package com.seltenix.asanservice.data.model.reports.routing_detail

import com.google.gson.annotations.SerializedName

/**
 * A missing key leaves its coordinate null.
 */
data class DetailsRoutingLocation(
	@SerializedName("latitude")
	var latitude: Double? = null,
	@SerializedName("longitude")
	var longitude: Double? = null
)
