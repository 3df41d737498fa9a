/*
 * Wraps the JSON "types" string list, which stays empty when the key is absent.
 */
package com.seltenix.asanservice.data.model.constant

import com.google.gson.annotations.SerializedName

data class Service(
    @SerializedName("types")
    var types: ArrayList<String> = arrayListOf()
)
