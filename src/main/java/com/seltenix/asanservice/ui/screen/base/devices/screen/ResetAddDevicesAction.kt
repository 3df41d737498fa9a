/*
 * No-argument callback that resets add-device input in two steps: it sets the UI state's price
 * text to "0", then asks the view model to clear its add-device properties.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen

import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentUiState
import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentViewModel

internal class ResetAddDevicesAction(
    private val uiState: DevicesFragmentUiState,
    private val viewModel: DevicesFragmentViewModel,
) : () -> Unit {
    override fun invoke() {
        uiState.devicePrice.value = "0"
        viewModel.clearAddDevicesProperty()
    }
}
