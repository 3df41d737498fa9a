/*
 * Gson maps three JSON string lists onto this class; any list whose key is missing stays empty.
 */
package com.seltenix.asanservice.data.model.constant

import com.google.gson.annotations.SerializedName

data class Units(
    @SerializedName("distance") var distance: ArrayList<String> = arrayListOf(),
    @SerializedName("temperature") var temperature: ArrayList<String> = arrayListOf(),
    @SerializedName("capacity") var capacity: ArrayList<String> = arrayListOf()
)
