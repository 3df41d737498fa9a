/*
 * Callback that writes each string it receives, unchanged, into the UI state's
 * devicesSimCartNumber value.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen

import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentUiState

internal class SimCardNumberUpdater(private val uiState: DevicesFragmentUiState) : (String) -> Unit {
    override fun invoke(newValue: String) {
        uiState.devicesSimCartNumber.value = newValue
    }
}
