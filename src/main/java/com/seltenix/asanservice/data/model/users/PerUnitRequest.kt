package com.seltenix.asanservice.data.model.users

import com.google.gson.annotations.SerializedName

/**
 * Body of setting the price per unit a sub-user pays.
 */
data class PerUnitRequest(
    @SerializedName("per_unit_price")
    var perUnitPrice: String? = null
)
