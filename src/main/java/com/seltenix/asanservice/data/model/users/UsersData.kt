package com.seltenix.asanservice.data.model.users

import com.google.gson.annotations.SerializedName

/**
 * One sub-user row; every field stays null when its key is missing.
 */
data class UsersData(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("username")
    var username: String? = null,
    @SerializedName("mobile")
    var mobile: String? = null,
    @SerializedName("role")
    var role: String? = null,
    @SerializedName("avatar_url")
    var avatarUrl: String? = null,
    @SerializedName("permissions")
    var permissions: ArrayList<String> = arrayListOf(),
    @SerializedName("created_at")
    var createdAt: String? = null
)
