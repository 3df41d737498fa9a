/*
 * Holds the door value and ignition flag of one routing point; both stay null when the JSON lacks
 * them.
 */
package com.seltenix.asanservice.data.model.reports.routing_detail

import com.google.gson.annotations.SerializedName

data class DetailsRoutingAttributes(
	@SerializedName("door")
	var door: String? = null,
	@SerializedName("ignition")
	var ignition: Boolean? = null
)
