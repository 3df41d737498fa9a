package com.seltenix.asanservice.data.model.users

import com.google.gson.annotations.SerializedName

/**
 * Body of editing a sub-user: only the name and the permissions change.
 */
data class UsersEditRequest(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("permissions")
    var permissions: ArrayList<String> = arrayListOf()
)
