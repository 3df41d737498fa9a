/*
 * Exposes the devices view model's "filter" bottom sheet toggle as a no-argument callback.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen

import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentViewModel

internal class ToggleFilterSheet(private val viewModel: DevicesFragmentViewModel) :
        Function0<Unit> {
    override fun invoke() {
        // Each call forwards the fixed "filter" key, so callers cannot pick another sheet.
        viewModel.toggleBottomSheet("filter")
    }
}
