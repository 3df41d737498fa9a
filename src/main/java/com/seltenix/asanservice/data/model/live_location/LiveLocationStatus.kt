package com.seltenix.asanservice.data.model.live_location

import com.google.gson.annotations.SerializedName

/**
 * The device's state (for example "online_moving" or "offline") and since when it holds.
 */
data class LiveLocationStatus(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("time")
    var time: String? = null
)
