/*
 * Holds the Gson-mapped "user" and "device" string lists, each defaulting to empty.
 */
package com.seltenix.asanservice.data.model.constant

import com.google.gson.annotations.SerializedName

data class Audits(

    @SerializedName("user")
    var user: ArrayList<String> = ArrayList(),

    @SerializedName("device")
    var device: ArrayList<String> = ArrayList()
)
