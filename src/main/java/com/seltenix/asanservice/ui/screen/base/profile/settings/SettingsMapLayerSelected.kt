/*
 * Callback that looks up the label for a chosen map-layer key and stores it in the default map
 * state.
 */
package com.seltenix.asanservice.ui.screen.base.profile.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.seltenix.asanservice.data.local.AppListMapLayer

internal class SettingsMapLayerSelected(
    private val defMap: MutableState<String>,
    private val context: Context
) : (String) -> Unit {
    /**
     * An unmatched key stores "null".
     */
    override fun invoke(key: String) {
        // Filtering a map by key leaves at most one entry, so firstOrNull picks its value; for a
        // key k mapped to label L, defMap becomes L. The map is rebuilt from the context on every
        // call.
        defMap.value =
            AppListMapLayer.mapLayerPersianTranslate(context)
                .filter { it.key == key }.values
                .firstOrNull().toString()
    }
}
