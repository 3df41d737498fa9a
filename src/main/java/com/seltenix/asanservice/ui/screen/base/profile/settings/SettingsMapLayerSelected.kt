package com.seltenix.asanservice.ui.screen.base.profile.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.seltenix.asanservice.data.local.AppListMapLayer
import kotlin.jvm.internal.Ref

private class SettingsMapLayerSelected(
    private val defMap: Ref.ObjectRef<MutableState<String>>,
    private val context: Context
) : (String) -> Unit {
    /**
     * The state is read through element on each call, so an unmatched key stores "null".
     */
    override fun invoke(key: String) {
        defMap.element.value =
            AppListMapLayer.mapLayerPersianTranslate(context)
                .filter { it.key == key }.values
                .firstOrNull().toString()
    }
}
