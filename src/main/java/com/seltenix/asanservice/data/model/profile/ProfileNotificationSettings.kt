/*
 * Holds one on/off flag per profile notification event, each tied to a fixed JSON key through
 * Gson's @SerializedName. Because every property has a default, Kotlin also gives the class a
 * no-argument constructor, so a key missing from the JSON keeps its false default. A key sent as
 * JSON null still leaves the property null, so readers must handle null as well as true and false.
 */
package com.seltenix.asanservice.data.model.profile

import com.google.gson.annotations.SerializedName

/**
 * All 28 flags are separate keys, so setting geofence does not change geofence_enter or
 * geofence_exit, and setting acc does not change acc_on or acc_off. The flags are mutable vars,
 * and equals and copy cover all 28 of them.
 */
@Deprecated("Replaced with map <String,Boolean>")
data class ProfileNotificationSettings(
    @SerializedName("sos")
    var sos: Boolean? = false,
    @SerializedName("vibration")
    var vibration: Boolean? = false,
    @SerializedName("door")
    var door: Boolean? = false,
    @SerializedName("acc_on")
    var acc_on: Boolean? = false,
    @SerializedName("acc_off")
    var acc_off: Boolean? = false,
    @SerializedName("general")
    var general: Boolean? = false,
    @SerializedName("accident")
    var accident: Boolean? = false,
    @SerializedName("power_on")
    var power_on: Boolean? = false,
    @SerializedName("fall_down")
    var fall_down: Boolean? = false,
    @SerializedName("power_cut")
    var power_cut: Boolean? = false,
    @SerializedName("power_off")
    var power_off: Boolean? = false,
    @SerializedName("tampering")
    var tampering: Boolean? = false,
    @SerializedName("over_speed")
    var over_speed: Boolean? = false,
    @SerializedName("low_battery")
    var low_battery: Boolean? = false,
    @SerializedName("hard_braking")
    var hard_braking: Boolean? = false,
    @SerializedName("geofence_exit")
    var geofence_exit: Boolean? = false,
    @SerializedName("geofence_enter")
    var geofence_enter: Boolean? = false,
    @SerializedName("hard_cornering")
    var hard_cornering: Boolean? = false,
    @SerializedName("hard_acceleration")
    var hard_acceleration: Boolean? = false,
    @SerializedName("movement")
    var movement: Boolean? = false,
    @SerializedName("fault")
    var fault: Boolean? = false,
    @SerializedName("geofence")
    var geofence: Boolean? = false,
    @SerializedName("temperature")
    var temperature: Boolean? = false,
    @SerializedName("bonnet")
    var bonnet: Boolean? = false,
    @SerializedName("foot_brake")
    var foot_brake: Boolean? = false,
    @SerializedName("fuel_leak")
    var fuel_leak: Boolean? = false,
    @SerializedName("acc")
    var acc: Boolean? = false,
    @SerializedName("service")
    var service: Boolean? = false
)
