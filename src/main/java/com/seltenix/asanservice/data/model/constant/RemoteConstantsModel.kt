/*
 * Wraps a nullable status code and a result that defaults to a new RemoteConstantsResult.
 */
package com.seltenix.asanservice.data.model.constant

import com.google.gson.annotations.SerializedName

data class RemoteConstantsModel(

    @SerializedName("status")
    var status: Int? = null,

    @SerializedName("result")
    var result: RemoteConstantsResult? = RemoteConstantsResult()
)
