package com.seltenix.asanservice.data.model.devices_share

import com.google.gson.annotations.SerializedName

/**
 * One shared-location link of a device: token addresses it in the edit, SMS and delete calls,
 * familyExpert is the name it was shared under, email the label shown, and seen is 0 until the
 * link has been opened.
 */
data class DevicesShareData(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("token")
    var token: String? = null,
    @SerializedName("family_expert")
    var familyExpert: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("seen")
    var seen: Int? = null,
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("expired_at")
    var expiredAt: String? = null,
    @SerializedName("created_at")
    var createdAt: String? = null
)
