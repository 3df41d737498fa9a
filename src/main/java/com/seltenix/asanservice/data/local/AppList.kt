/*
 * Supplies lookup maps from server-side keys to display values. Language codes map to flag
 * drawables and native names. Role, transaction-type and capacity keys map to strings resolved
 * through StringResource.updateResources, so they follow the app-selected locale. The
 * context-taking functions build a new map on each call and call updateResources once per entry,
 * and each such call resets the default Locale. The property maps are fixed literals built once
 * with the object, and some hold Persian text whatever the locale.
 */
package com.seltenix.asanservice.data.local

import android.content.Context
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource

object AppList {

    /**
     * Both flag entries are fixed drawables, so the result is the same for any context.
     */
    fun flagLanguage(context: Context): Map<String, Int> {
        return mapOf(
            "fa" to R.drawable.iran,
            "en" to R.drawable.united_kingdom,
        )
    }

    fun language(context: Context?): Map<String, String> {
        return mapOf(
            "fa" to "فارسی",
            "en" to "English",
        )
    }

    fun roles(context: Context): Map<String, String> {
        return mapOf(
            "admin" to StringResource.updateResources(context).getString(R.string.admin),
            "sales" to StringResource.updateResources(context).getString(R.string.sales),
            "distributor" to StringResource.updateResources(context).getString(R.string.distributor),
            "enterprise_user" to StringResource.updateResources(context)
                .getString(R.string.enterprise_user),
            "end_user" to StringResource.updateResources(context).getString(R.string.end_user)
        )

    }

    fun transactionTypesPersianTranslate(context: Context): Map<String, String> {
        return mapOf(
            "withdraw" to StringResource.updateResources(context).getString(R.string.withdraw),
            "deposit" to StringResource.updateResources(context).getString(R.string.deposit),
        )
    }


    fun capacityPersianTranslate(context: Context): Map<String, String> {
        return mapOf(
            "liter" to StringResource.updateResources(context).getString(R.string.liter),
            "gallon" to StringResource.updateResources(context).getString(R.string.gallon),
        )
    }

    val coordinateTypes: Map<String, String> = mapOf(
        "gps" to "GPS",
        "lbs" to "LBS",
        "wifi" to "Wifi",
        "bluetooth" to "Bluetooth",
    )

    /**
     * Values are Persian literals rather than resource strings, so they stay Persian under an
     * English locale.
     */
    val turn: Map<String, String> = mapOf(
        "on" to "روشن",
        "off" to "خاموش",
    )

    /**
     * Each value is a distance unit and its speed unit joined by a comma; "mi" maps to "mi,mph".
     */
    val distance: Map<String, String> = mapOf(
        "km" to "km,km/h",
        "mi" to "mi,mph",
        "nmi" to "nmi,knot",
    )

    val temperature: Map<String, String> = mapOf(
        "celsius" to "°C",
        "fahrenheit" to "°F",
    )

    val timezonesPersianTranslate: Map<String, String> = mapOf(
        "asia_tehran" to "Asia_Tehran",
        "utc" to "UTC",
    )

}
