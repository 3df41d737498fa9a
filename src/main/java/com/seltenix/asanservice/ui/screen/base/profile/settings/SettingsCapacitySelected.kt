/*
 * Option callback that writes the chosen text into shared nullable state and ignores the index.
 */
package com.seltenix.asanservice.ui.screen.base.profile.settings

import androidx.compose.runtime.MutableState

internal class SettingsCapacitySelected(private val capacity: MutableState<String?>) :
    (Int, String) -> Unit {
    override fun invoke(idx: Int, value: String) {
        capacity.value = value
    }
}
