package com.seltenix.asanservice.data.model.address

import com.google.gson.annotations.SerializedName

/**
 * Answer of map/reverse_geocoding; an absent "result" keeps an empty address.
 */
data class AddressModel(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("result")
    var result: AddressResult = AddressResult()
)
