package com.seltenix.asanservice.data.model.update

import com.google.gson.annotations.SerializedName

/**
 * The newest app version ("major.minor.patch"), whether installing it is forced, and where to get
 * it.
 */
data class UpdateAppResult(
    @SerializedName("version")
    var version: String? = null,
    @SerializedName("force")
    var force: Boolean? = null,
    @SerializedName("links")
    var links: ArrayList<UpdateLinks> = arrayListOf()
)
