package com.seltenix.asanservice.data.model.map

import com.google.gson.annotations.SerializedName

/**
 * Body of geofences/{id}: only name, description and colour can change.
 */
data class EditBarrierRequest(
    @SerializedName("color")
    var color: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("name")
    var name: String? = null
)
