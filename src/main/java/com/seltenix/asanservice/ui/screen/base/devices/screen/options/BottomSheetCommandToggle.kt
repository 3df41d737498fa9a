/*
 * A no-argument callback that toggles the command bottom sheet, passing an empty string to the
 * view model on every call.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel

internal class BottomSheetCommandToggle(
    private val viewModel: DevicesOptionViewModel
): Function0<Unit> {
    override fun invoke() {
        viewModel.toggleCommandBottomSheet("")
    }
}
