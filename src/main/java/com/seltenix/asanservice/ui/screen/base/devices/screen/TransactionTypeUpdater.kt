/*
 * No-argument callback bound to a fixed key when it is built; each call stores that same key as
 * the add-device screen's transaction type.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen

import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentUiState

internal class TransactionTypeUpdater(
    private val uiState: DevicesFragmentUiState,
    private val key: String,
) : () -> Unit {
    override fun invoke() {
        uiState.devicesTransactionTypeForAddDeviceScreen.value = key
    }
}
