/*
 * Maps one routing point of a detail report from JSON: speed, course, altitude, type, two
 * timestamps and nested location, attributes and device.
 */
package com.seltenix.asanservice.data.model.reports.routing_detail

import com.google.gson.annotations.SerializedName

/**
 * The three nested objects default to empty instances, so a missing key gives an object with null
 * fields instead of null. Altitude, fixedAt and createdAt stay raw strings and are not parsed
 * here.
 */
data class DetailsRoutingData(
	@SerializedName("id")
	var id: Int? = null,
	@SerializedName("speed")
	var speed: Double? = null,
	@SerializedName("course")
	var course: Double? = null,
	@SerializedName("altitude")
	var altitude: String? = null,
	@SerializedName("type")
	var type: String? = null,
	@SerializedName("location")
	var location: DetailsRoutingLocation? = DetailsRoutingLocation(),
	@SerializedName("attributes")
	var attributes: DetailsRoutingAttributes? = DetailsRoutingAttributes(),
	@SerializedName("fixed_at")
	var fixedAt: String? = null,
	@SerializedName("created_at")
	var createdAt: String? = null,
	@SerializedName("device")
	var device: DetailsRoutingDevice? = DetailsRoutingDevice()
)
