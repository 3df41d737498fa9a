package com.seltenix.asanservice.data.model.update

import com.google.gson.annotations.SerializedName

/**
 * Answer of the update check; an absent "result" keeps an empty one.
 */
data class UpdateAppModel(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("result")
    var result: UpdateAppResult? = UpdateAppResult()
)
