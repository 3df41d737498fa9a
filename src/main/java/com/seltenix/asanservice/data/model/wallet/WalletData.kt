package com.seltenix.asanservice.data.model.wallet

import com.google.gson.annotations.SerializedName

/**
 * One wallet transaction: its type, the amount moved, the balance after it and its description.
 */
data class WalletData(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("amount")
    var amount: Double? = null,
    @SerializedName("balance")
    var balance: Double? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("created_at")
    var createdAt: String? = null
)
