package com.seltenix.asanservice.data.model.subuser

import com.google.gson.annotations.SerializedName

/**
 * The user's sub-users as a plain list; a missing "result" key leaves it empty.
 */
data class SubUserModel(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("result")
    var result: ArrayList<SubUserResult> = arrayListOf()
)
