/*
 * Callback that turns a chosen time-zone key into its label and stores it in the default time-zone
 * state.
 */
package com.seltenix.asanservice.ui.screen.base.profile.settings

import androidx.compose.runtime.MutableState
import com.seltenix.asanservice.data.local.AppList

internal class SettingsTimeZoneSelected(private val defTimeZone: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(key: String) {
        // A map filtered by key holds at most one entry; with no match, toString on null stores
        // the text "null".
        defTimeZone.value = AppList.timezonesPersianTranslate.filter { it.key == key }.values.firstOrNull().toString()
    }
}
