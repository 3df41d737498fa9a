/*
 * Adapts a Boolean change callback into a write of the sub-user filter checked flag held in the
 * shared devices UI state.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen

import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentUiState

internal class FilterDevicesCheckedChange (
    val uiState: DevicesFragmentUiState,
) : (Boolean) -> Unit {
    override fun invoke(newStatus: Boolean) {
        uiState.checkedDevicesSubUserFilterScreen.value = newStatus
    }
}
