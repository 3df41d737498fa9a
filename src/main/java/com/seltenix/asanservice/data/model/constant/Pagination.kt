/*
 * Gson-mapped paging limits from "per_page" and "max_per_page", both nullable, default null.
 */
package com.seltenix.asanservice.data.model.constant

import com.google.gson.annotations.SerializedName

data class Pagination(

		@SerializedName("per_page")
		var perPage: Int? = null,

		@SerializedName("max_per_page")
		var maxPerPage: Int? = null
)
