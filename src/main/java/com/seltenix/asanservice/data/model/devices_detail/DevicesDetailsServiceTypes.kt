package com.seltenix.asanservice.data.model.devices_detail

import com.google.gson.annotations.SerializedName
import com.seltenix.asanservice.data.model.profile.ProfileResult

/**
 * One service plan of a device type. price is in units; changePriceUnit turns it into money for
 * the signed-in user.
 */
data class DevicesDetailsServiceTypes(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("device_type_id")
    var deviceTypeId: Int? = null,
    @SerializedName("duration")
    var duration: Int? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("created_at")
    var createdAt: String? = null,
    @SerializedName("updated_at")
    var updatedAt: String? = null,
    @SerializedName("price")
    var price: Int? = null
) {

    /**
     * Price in money: units × (unit price / 10), the same rule as ProfileResult.balance, with the
     * tenth taken after the product. Null when the plan has no price; a missing or non-integer
     * unit price counts as 0.
     */
    fun changePriceUnit(profile: ProfileResult?): Int? {
        val unitPrice: Int = try {
            profile?.perUnitPrice?.toInt() ?: 0
        } catch (e: Exception) {
            0
        }
        return price?.times(unitPrice)?.div(10)
    }
}
