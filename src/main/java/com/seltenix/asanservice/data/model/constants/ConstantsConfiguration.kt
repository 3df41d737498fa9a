/*
 * Wraps one JSON types string list, empty when the key is absent.
 */
package com.seltenix.asanservice.data.model.constants

import com.google.gson.annotations.SerializedName

data class ConstantsConfiguration(
    @SerializedName("types") var types: ArrayList<String> = arrayListOf()
)
