/*
 * Pairs a nested Data object with a "types" string list, and each keeps its default when absent.
 */
package com.seltenix.asanservice.data.model.constant

import com.google.gson.annotations.SerializedName

data class Transaction(
    @SerializedName("data")
    var `data`: Data? = Data(),
    @SerializedName("types")
    var types: ArrayList<String> = arrayListOf()
)
