/*
 * Click handler that calls `toggleOptionDevicesBottomSheet(null)` on the fragment view model, and
 * does nothing when the model is null.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentViewModel

class ToggleDevicesBottomSheetAction(private val model: DevicesFragmentViewModel?) : Function0<Unit> {

    override fun invoke() {
        model?.toggleOptionDevicesBottomSheet(null)
    }
}
