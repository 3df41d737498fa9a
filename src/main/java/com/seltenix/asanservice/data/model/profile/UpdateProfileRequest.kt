package com.seltenix.asanservice.data.model.profile

import com.google.gson.annotations.SerializedName

/** Body of user/{id}/profile: the editable profile fields and the settings. */
data class UpdateProfileRequest(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("national_id")
    var national_id: String? = null,
    @SerializedName("settings")
    var settings: ProfileSettings? = null
)
