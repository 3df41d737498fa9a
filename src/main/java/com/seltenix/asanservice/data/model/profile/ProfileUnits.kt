package com.seltenix.asanservice.data.model.profile

import com.google.gson.annotations.SerializedName

/** The units the user reads values in; each stays null when not set. */
data class ProfileUnits(
    @SerializedName("capacity")
    var capacity: String? = null,
    @SerializedName("distance")
    var distance: String? = null,
    @SerializedName("temperature")
    var temperature: String? = null
)
