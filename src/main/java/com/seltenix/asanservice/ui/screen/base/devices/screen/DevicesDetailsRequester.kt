/*
 * Callback that passes each device details id it receives, unchanged, to the view model's
 * getDevicesDetails.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen

import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentViewModel

internal class DevicesDetailsRequester(private val viewModel: DevicesFragmentViewModel) : (String) -> Unit {
    override fun invoke(deviceDetailsID: String) {
        viewModel.getDevicesDetails(deviceDetailsID)
    }
}
