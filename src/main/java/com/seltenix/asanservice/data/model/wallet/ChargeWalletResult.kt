package com.seltenix.asanservice.data.model.wallet

import com.google.gson.annotations.SerializedName

/**
 * A missing "url" key leaves it null.
 */
data class ChargeWalletResult(
    @SerializedName("url")
    var url: String? = null
)
