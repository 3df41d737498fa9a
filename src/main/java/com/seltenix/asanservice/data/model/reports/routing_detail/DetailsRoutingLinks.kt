/*
 * Holds one link entry from the routing detail JSON: a url, a label and an active flag, each null
 * when absent.
 */
package com.seltenix.asanservice.data.model.reports.routing_detail

import com.google.gson.annotations.SerializedName

data class DetailsRoutingLinks(
	@SerializedName("url")
	var url: String? = null,
	@SerializedName("label")
	var label: String? = null,
	@SerializedName("active")
	var active: Boolean? = null
)
