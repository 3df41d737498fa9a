/*
 * Callback that writes each string it receives, unchanged, into the shared UI state's
 * devicesPlaque value.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen

import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentUiState

internal class PlaqueUpdater(private val uiState: DevicesFragmentUiState) : (String) -> Unit {
    override fun invoke(newValue: String) {
        uiState.devicesPlaque.value = newValue
    }
}
