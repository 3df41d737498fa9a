/*
 * Holds two page-size integers from JSON; both stay null when their keys are missing.
 */
package com.seltenix.asanservice.data.model.constants

import com.google.gson.annotations.SerializedName

data class ConstantsPagination(
    @SerializedName("per_page") var perPage: Int? = null,
    @SerializedName("max_per_page") var maxPerPage: Int? = null
)
