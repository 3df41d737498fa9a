/*
 * Click handler for the renew button, where each click calls renewDevices on the option view model
 * given at construction.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel

internal class RenewDevicesAction(
    private val deviceModel: DevicesData?,
    private val viewModel: DevicesOptionViewModel
): Function0<Unit> {
    override fun invoke() {
        viewModel.renewDevices()
    }
}
