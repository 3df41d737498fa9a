package com.seltenix.asanservice.data.model.update

import com.google.gson.annotations.SerializedName

/**
 * One download source of the update: type "file", "cafebazaar", "play" or another market, and its
 * address.
 */
data class UpdateLinks(
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("url")
    var url: String? = null
)
