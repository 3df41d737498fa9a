/*
 * Option callback that writes the chosen text into the distance state; the index is not used.
 */
package com.seltenix.asanservice.ui.screen.base.profile.settings

import androidx.compose.runtime.MutableState

internal class SettingsDistanceSelected(private val distance: MutableState<String?>) : (Int, String) -> Unit {
    override fun invoke(idx: Int, value: String) {
        distance.value = value
    }
}
