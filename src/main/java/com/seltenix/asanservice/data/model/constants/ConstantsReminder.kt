/*
 * Wraps one types string list from JSON, left empty if absent.
 */
package com.seltenix.asanservice.data.model.constants

import com.google.gson.annotations.SerializedName

data class ConstantsReminder(
    @SerializedName("types") var types: ArrayList<String> = arrayListOf()
)
