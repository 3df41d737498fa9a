package com.seltenix.asanservice.data.model.sessions

import com.google.gson.annotations.SerializedName

/**
 * One sign-in session: the device name given at login, its address and when it was last used.
 */
data class SessionsData(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("ip")
    var ip: String? = null,
    @SerializedName("last_used_at")
    var lastUsedAt: String? = null,
    @SerializedName("created_at")
    var createdAt: String? = null
)
