/*
 * Wraps one device command request as a no-argument callback: each call asks the view model to add
 * a command for the captured device type and device model.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel

internal class BottomSheetCommandAddAction(
    private val deviceModel: DevicesData,
    private val viewModel: DevicesOptionViewModel,
    private val deviceType: String
): Function0<Unit> {
    override fun invoke() {
        viewModel.addCommandDevices(deviceType, deviceModel)
    }
}
