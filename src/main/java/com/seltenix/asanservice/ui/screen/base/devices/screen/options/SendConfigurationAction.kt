/*
 * Asks the view model to send the configuration for the given device id. In the same call, once
 * sendConfiguration returns, it closes the dialog by setting its state to false.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.runtime.MutableState
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel

internal class SendConfigurationAction(
    private val viewModel: DevicesOptionViewModel,
    private val idDevice: String,
    private val openDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        viewModel.sendConfiguration(idDevice)
        openDialog.value = false
    }
}
