package com.seltenix.asanservice.data.model.wallet

import com.google.gson.annotations.SerializedName

/**
 * One page of the wallet's transactions; an absent "result" keeps an empty page.
 */
data class WalletModel(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("result")
    var result: WalletResult? = WalletResult()
)
