package com.seltenix.asanservice.data.model.audits

import com.google.gson.annotations.SerializedName

/**
 * One audit-log row: what was done (type), on what (target, "user" or "device") and when.
 */
data class AuditsData(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("target")
    var target: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("ip")
    var ip: String? = null,
    @SerializedName("created_at")
    var createdAt: String? = null
)
