/*
 * Callback that writes each string it receives, unchanged, into the shared UI state's
 * devicesSerial value.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen

import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentUiState

internal class DevicesSerialUpdater(private val uiState: DevicesFragmentUiState) : (String) -> Unit {
    override fun invoke(newValue: String) {
        uiState.devicesSerial.value = newValue
    }
}
