/*
 * Carries the dashboard's four counts (total, activated, inactivated and expired), each left null
 * when the server omits it.
 */
package com.seltenix.asanservice.data.model.reports.dashboard

import com.google.gson.annotations.SerializedName

data class DashboardResult(
	@SerializedName("total")
	var total: Int? = null,
	@SerializedName("activated")
	var activated: Int? = null,
	@SerializedName("inactivated")
	var inactivated: Int? = null,
	@SerializedName("expired")
	var expired: Int? = null
)
