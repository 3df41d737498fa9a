package com.seltenix.asanservice.ui.screen.base.profile.settings

import androidx.compose.runtime.MutableState
import com.seltenix.asanservice.data.local.AppList
import kotlin.jvm.internal.Ref

private class SettingsTimeZoneSelected(private val defTimeZone: Ref.ObjectRef<MutableState<String>>) :
    (String) -> Unit {
    /**
     * Shows the translated label for the key; an unknown key stores the text "null".
     */
    override fun invoke(key: String) {
        defTimeZone.element.value = AppList.timezonesPersianTranslate.filter { it.key == key }.values.firstOrNull().toString()
    }
}
