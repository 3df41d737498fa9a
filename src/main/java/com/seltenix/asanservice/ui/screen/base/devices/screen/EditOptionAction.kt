/*
 * Callback that toggles the device options bottom sheet under the "Edit" key.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen

import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentViewModel

class EditOptionAction(
    private val devicesModel: DevicesData?,
    private val viewModel: DevicesFragmentViewModel,
) : () -> Unit {
    override fun invoke() {
        // With a null device, invoke does nothing.
        devicesModel?.let {
            viewModel.toggleOptionDevicesBottomSheet("Edit")
        }
    }
}
