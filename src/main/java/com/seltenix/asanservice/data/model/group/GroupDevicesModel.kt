/*
 * Gson maps the JSON keys status and result onto this holder, and result stays an empty list when
 * its key is absent.
 */
package com.seltenix.asanservice.data.model.group

import com.google.gson.annotations.SerializedName

data class GroupDevicesModel(@SerializedName("status") var status: Int? = null,
                             @SerializedName("result") var result: ArrayList<GroupDevicesResult> = arrayListOf())
