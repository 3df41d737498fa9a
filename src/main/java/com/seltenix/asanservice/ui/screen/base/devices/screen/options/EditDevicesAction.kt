/*
 * Click handler that forwards to `editDevices()` on the option view model.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel

class EditDevicesAction(private val viewModel: DevicesOptionViewModel): Function0<Unit> {

    override fun invoke() {
        viewModel.editDevices()
    }
}
