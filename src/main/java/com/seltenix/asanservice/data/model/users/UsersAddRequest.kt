package com.seltenix.asanservice.data.model.users

import com.google.gson.annotations.SerializedName

/**
 * Body of adding a sub-user: the permissions are keys such as "login", "edit", "send_command".
 */
data class UsersAddRequest(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("permissions")
    var permissions: ArrayList<String> = arrayListOf(),
    @SerializedName("password")
    var password: String? = null,
    @SerializedName("role")
    var role: String? = null,
    @SerializedName("username")
    var username: String? = null
)
