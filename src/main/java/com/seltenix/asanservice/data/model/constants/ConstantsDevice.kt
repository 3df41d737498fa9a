/*
 * Carries icons and types string lists from JSON; each stays empty when its key is absent.
 */
package com.seltenix.asanservice.data.model.constants

import com.google.gson.annotations.SerializedName

data class ConstantsDevice(
    @SerializedName("icons") var icons: ArrayList<String> = arrayListOf(),
    @SerializedName("types") var types: ArrayList<String> = arrayListOf()
)
