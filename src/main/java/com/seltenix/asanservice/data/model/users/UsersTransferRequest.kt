package com.seltenix.asanservice.data.model.users

import com.google.gson.annotations.SerializedName

/**
 * Body of moving a sub-user under the account given by user_id.
 */
data class UsersTransferRequest(
    @SerializedName("user_id")
    var userId: String? = null
)
