/*
 * Callback that takes a service type id as text, finds that type in the UI state's list and stores
 * its formatted price there.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen

import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentUiState
import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentViewModel
import com.seltenix.asanservice.utils.formatter.StringFormatter

internal class DevicePriceUpdater(
    private val uiState: DevicesFragmentUiState,
    private val viewModel: DevicesFragmentViewModel,
) : (String) -> Unit {
    override fun invoke(selectedDeviceServiceTypeID: String) {
        // Ids are compared in string form and the first match goes through changePriceUnit with
        // the profile's current value; if nothing matches, 0 is formatted instead.
        uiState.devicePrice.value = StringFormatter.formatNumberWithCommas(
            uiState.listDevicesServiceType
                .filter { it.id.toString() == selectedDeviceServiceTypeID }
                .firstOrNull()
                ?.changePriceUnit(viewModel.userProfile().value) ?: 0
        )
    }
}
