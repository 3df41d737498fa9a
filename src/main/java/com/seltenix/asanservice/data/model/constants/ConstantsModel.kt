/*
 * Pairs a nullable status with a result that defaults to a fresh ConstantsResult when its key is
 * absent.
 */
package com.seltenix.asanservice.data.model.constants

import com.google.gson.annotations.SerializedName

data class ConstantsModel(
    @SerializedName("status") var status: Int? = null,
    @SerializedName("result") var result: ConstantsResult? = ConstantsResult()
)
