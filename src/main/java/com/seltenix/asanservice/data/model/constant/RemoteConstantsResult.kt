/*
 * Holds the constants payload that Gson decodes from JSON, with each SerializedName mapping a
 * snake_case key onto a Kotlin property. The SMS values are nullable doubles, the list sections
 * are mutable ArrayLists of strings, and the grouped sections are nested objects such as Session,
 * Service and Transaction. Every constructor parameter has a default, so Kotlin also emits a
 * no-argument constructor, and any key missing from the JSON keeps its default.
 */
package com.seltenix.asanservice.data.model.constant

import com.google.gson.annotations.SerializedName

/**
 * All properties are var, so the decoded result can still be changed after parsing.
 */
data class RemoteConstantsResult(
    @SerializedName("share_location_sms")
    var shareLocationSms: Double? = null,
    @SerializedName("configuration_sms")
    var configurationSms: Double? = null,
    @SerializedName("alerts")
    var alerts: ArrayList<String> = arrayListOf(),
    @SerializedName("session")
    var session: Session? = Session(),
    @SerializedName("configuration")
    var configuration: Configuration? = Configuration(),
    @SerializedName("reminder")
    var reminder: Reminder? = Reminder(),
    @SerializedName("transaction")
    var transaction: Transaction? = Transaction(),
    @SerializedName("geofence")
    var geofence: Geofence? = Geofence(),
    @SerializedName("service")
    var service: Service? = Service(),
    @SerializedName("device")
    var device: Device? = Device(),
    @SerializedName("audits")
    var audits: Audits? = Audits(),
    @SerializedName("pagination")
    var pagination: Pagination? = Pagination(),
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
