package com.seltenix.asanservice.data.model.history.alerts

import com.google.gson.annotations.SerializedName
import com.seltenix.asanservice.data.model.Coordinates

/**
 * One alert raised on the history track: its type, where and when.
 */
data class Alerts(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("location")
    var location: Coordinates? = Coordinates(),
    @SerializedName("created_at")
    var createdAt: String? = null
)
