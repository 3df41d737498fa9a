/*
 * Binds one key at construction, so that each no-argument invocation writes that key as the
 * devices transaction-type filter value.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen

import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentUiState

internal class FilterDevicesSelectKey (
    val uiState: DevicesFragmentUiState,
    val key: String,
) : () -> Unit {
    override fun invoke() {
        uiState.devicesTransactionTypeFilterScreen.value = key
    }
}
