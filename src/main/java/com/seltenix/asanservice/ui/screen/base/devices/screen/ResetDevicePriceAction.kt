/*
 * No-argument callback that sets the shared UI state's device price text back to "0".
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen

import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentUiState

internal class ResetDevicePriceAction(private val uiState: DevicesFragmentUiState) : () -> Unit {
    override fun invoke() {
        uiState.devicePrice.value = "0"
    }
}
