/*
 * Holds a dashboard report response as Gson reads it: a numeric status plus a result block of
 * counts.
 */
package com.seltenix.asanservice.data.model.reports.dashboard

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so a missing result key leaves an empty DashboardResult, while an
 * explicit JSON null still sets it to null.
 */
data class DashboardModel(
	@SerializedName("status")
	var status: Int? = null,
	@SerializedName("result")
	var result: DashboardResult? = DashboardResult()
)
