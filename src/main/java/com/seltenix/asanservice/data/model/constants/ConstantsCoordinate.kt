/*
 * Carries a single types string list from JSON, empty if absent.
 */
package com.seltenix.asanservice.data.model.constants

import com.google.gson.annotations.SerializedName

data class ConstantsCoordinate(
    @SerializedName("types") var types: ArrayList<String> = arrayListOf()
)
