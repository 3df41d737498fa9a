/*
 * Carries one decoded block of constants, with each property bound to its JSON key through Gson's
 * @SerializedName. Renaming a Kotlin property therefore leaves parsing unchanged, while changing a
 * key string stops that value from being read. SMS numbers, string lists and nested constant
 * groups sit side by side with no logic between them.
 */
package com.seltenix.asanservice.data.model.constants

import com.google.gson.annotations.SerializedName
import com.seltenix.asanservice.data.model.constant.Transaction
import com.seltenix.asanservice.data.model.constant.Units
import java.util.ArrayList

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, which Gson can
 * use; keys missing from the JSON then keep these defaults. The two SMS values stay null when
 * absent, and a key sent explicitly as null can still set any nullable nested group to null.
 */
data class ConstantsResult(
    @SerializedName("share_location_sms")
    var shareLocationSms: Double? = null,
    @SerializedName("configuration_sms")
    var configurationSms: Double? = null,
    @SerializedName("alerts")
    var alerts: ArrayList<String> = arrayListOf(),
    @SerializedName("session")
    var session: ConstantsSession? = ConstantsSession(),
    @SerializedName("configuration")
    var configuration: ConstantsConfiguration? = ConstantsConfiguration(),
    @SerializedName("reminder")
    var reminder: ConstantsReminder? = ConstantsReminder(),
    @SerializedName("transaction")
    var transaction: Transaction? = Transaction(),
    @SerializedName("coordinate")
    var coordinate: ConstantsCoordinate? = ConstantsCoordinate(),
    @SerializedName("geofence")
    var geofence: ConstantsGeofence? = ConstantsGeofence(),
    @SerializedName("service")
    var service: ConstantsService? = ConstantsService(),
    @SerializedName("device")
    var device: ConstantsDevice? = ConstantsDevice(),
    @SerializedName("audits")
    var audits: ConstantsAudits? = ConstantsAudits(),
    @SerializedName("pagination")
    var pagination: ConstantsPagination? = ConstantsPagination(),
    @SerializedName("messages")
    var messages: ArrayList<String> = arrayListOf(),
    @SerializedName("permissions")
    var permissions: ArrayList<String> = arrayListOf(),
    @SerializedName("roles")
    var roles: ArrayList<String> = arrayListOf(),
    @SerializedName("timezones")
    var timezones: ArrayList<String> = arrayListOf(),
    @SerializedName("languages")
    var languages: ArrayList<String> = arrayListOf(),
    @SerializedName("maps")
    var maps: ArrayList<String> = arrayListOf(),
    @SerializedName("units")
    var units: Units? = Units()
)
