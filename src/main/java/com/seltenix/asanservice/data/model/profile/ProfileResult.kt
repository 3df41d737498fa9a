package com.seltenix.asanservice.data.model.profile

import android.util.Log
import com.google.gson.annotations.SerializedName
import kotlin.math.roundToInt

/**
 * Data transfer model for the user's profile response.
 *
 * Balance is not exposed directly — it is computed from the raw `balance`
 * value and `per_unit_price`.
 */
data class ProfileResult(
    val alerts: Int,
    val messages: Int,
    val avatar_url: String,
    val created_at: String?,
    val email: String?,
    val full_parents_ids: List<Int>,
    val id: Int,
    val mobile: String?,
    val must_change_password: Boolean?,
    val name: String?,
    val national_id: String?,
    val parent: ProfileParent?,
    val permissions: List<String>,
    val role: String,
    val settings: ProfileSettings?,
    val updated_at: String,
    val username: String?,
    @SerializedName("per_unit_price")
    val perUnitPrice: String?,
    @SerializedName("notification_settings")
    var notificationSettings: ProfileNotificationSettings? = ProfileNotificationSettings(),
) {

    /**
     * Gson fills this private field directly, so parsing bypasses setBalance.
     */
    @SerializedName("balance")
    private var _balance: Double? = null

    /**
     * Balance = raw balance × (unit price / 10), a tenth of the price kept with its fraction.
     *
     * Returns 0 if the raw balance or the price is missing, or if the price is not a number.
     */
    val balance: Double?
        get() {
        // A non-integer price such as "2.5" makes toInt throw and becomes 0, while a null price
        // stays null.
        val price: Int? = try {
            perUnitPrice?.toInt()
        } catch (e: Exception) {
            0
        }
        Log.i("MODELWALLET", "${_balance}")
        Log.i("MODELWALLET", "${perUnitPrice}")
        Log.i("MODELWALLET", "${price}")
        Log.i("MODELWALLET", "${(_balance?:0.0)*((price?:0)/10)}")
        Log.i("MODELWALLET", "${((_balance?:0.0)*((price?:0)/10)).roundToInt()}")
        // "25" gives 25 / 10.0 = 2.5, so a raw balance of 100.0 returns 250.0. The result is never
        // null.
        return (_balance ?: 0.0) * ((price ?: 0) / 10.0)
    }

    fun setBalance(value: Double?) {
        _balance = value
    }
}
