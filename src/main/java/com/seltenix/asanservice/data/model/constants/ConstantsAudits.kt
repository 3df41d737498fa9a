/*
 * Holds user and device string lists read from JSON; a missing key leaves an empty list.
 */
package com.seltenix.asanservice.data.model.constants

import com.google.gson.annotations.SerializedName

data class ConstantsAudits(
    @SerializedName("user") var user: ArrayList<String> = arrayListOf(),
    @SerializedName("device") var device: ArrayList<String> = arrayListOf()
)
