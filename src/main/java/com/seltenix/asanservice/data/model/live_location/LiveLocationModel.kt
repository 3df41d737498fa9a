/*
 * Top-level Gson envelope: an integer status plus a result that defaults to an empty instance.
 */
package com.seltenix.asanservice.data.model.live_location

import com.google.gson.annotations.SerializedName

data class LiveLocationModel(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("result")
    var result: LiveLocationResult? = LiveLocationResult()
)
