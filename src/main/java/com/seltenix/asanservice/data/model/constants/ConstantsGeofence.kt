/*
 * Holds one types string list from JSON, defaulting to empty.
 */
package com.seltenix.asanservice.data.model.constants

import com.google.gson.annotations.SerializedName

data class ConstantsGeofence(
    @SerializedName("types") var types: ArrayList<String> = arrayListOf()
)
