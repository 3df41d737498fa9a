/*
 * Identifies the device behind a routing point by id, name, IMEI and remarks, each nullable.
 */
package com.seltenix.asanservice.data.model.reports.routing_detail

import com.google.gson.annotations.SerializedName

data class DetailsRoutingDevice(
	@SerializedName("id")
	var id: Int? = null,
	@SerializedName("name")
	var name: String? = null,
	@SerializedName("imei")
	var imei: String? = null,
	@SerializedName("remarks")
	var remarks: String? = null
)
