/*
 * Holds the session "types" strings from JSON, which stay empty when the key is absent.
 */
package com.seltenix.asanservice.data.model.constant

import com.google.gson.annotations.SerializedName

data class Session(
    @SerializedName("types")
    var types: ArrayList<String> = arrayListOf()
)
