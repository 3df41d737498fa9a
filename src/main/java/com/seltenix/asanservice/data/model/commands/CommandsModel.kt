package com.seltenix.asanservice.data.model.commands

import com.google.gson.annotations.SerializedName

/**
 * One page of the commands sent to the user's devices; an absent "result" keeps an empty page.
 */
data class CommandsModel(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("result")
    var result: CommandsResult? = CommandsResult()
)
