package com.seltenix.asanservice.data.model.wallet

import com.google.gson.annotations.SerializedName

/**
 * Answer of a wallet charge: result.url is the payment page the app opens.
 */
data class ChargeWalletModel(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("result")
    var result: ChargeWalletResult? = ChargeWalletResult()
)
