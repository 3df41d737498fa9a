/*
 * A () -> Unit callback that hides the soft keyboard, then calls smsShareDevicesLocation on the
 * view model with the held device's id.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.ui.platform.SoftwareKeyboardController

import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel

class SmsShareDeviceSubmit(
    private val keyboardController: SoftwareKeyboardController?,
    private val viewModel: DevicesOptionViewModel,
    private val deviceModel: DevicesData?
) : () -> Unit {
    override fun invoke() {
        keyboardController?.hide()
        viewModel.smsShareDevicesLocation(
            deviceId =deviceModel?.id.toString()
        )
    }
}
