/*
 * A () -> Unit callback that only calls toggleBottomSheet on the view model, passing an empty
 * string.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel

class SmsShareDeviceToggleBottomSheet (
    private val viewModel: DevicesOptionViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleBottomSheet(
            ""
        )
    }
}
