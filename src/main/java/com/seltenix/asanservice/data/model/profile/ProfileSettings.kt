package com.seltenix.asanservice.data.model.profile

import com.google.gson.annotations.SerializedName

/** Data transfer model for user settings. */
data class ProfileSettings(
    @SerializedName("lbs")
    var lbs: Boolean? = null,

    /** Map setting. */
    @SerializedName("map")
    var map: String? = null,

    /** Timezone used for date/time display. */
    @SerializedName("timezone")
    var timezone: String? = null,

    /** Unit configuration. */
    @SerializedName("units")
    var units: ProfileUnits? = ProfileUnits()
)
