package com.seltenix.asanservice.data.model.address

import com.google.gson.annotations.SerializedName

/**
 * The address of a point as one line of text; empty when the key is missing.
 */
data class AddressResult(
    @SerializedName("address")
    var address: String = ""
)
