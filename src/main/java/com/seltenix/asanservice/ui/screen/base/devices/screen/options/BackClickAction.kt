/*
 * Click handler that runs the caller's back callback first, then, when a devices view model is
 * present, passes null to its option-sheet toggle.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentViewModel

internal class BackClickAction(
    private val onBackClick: () -> Unit,
    private val devicesViewModel: DevicesFragmentViewModel?
): Function0<Unit> {
    override fun invoke() {
        onBackClick()
        devicesViewModel?.toggleOptionDevicesBottomSheet(null)
    }
}
