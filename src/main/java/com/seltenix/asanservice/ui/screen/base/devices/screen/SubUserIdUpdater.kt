/*
 * Callback that writes each string it receives, unchanged, into the shared UI state's idSubUser
 * value.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen

import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentUiState

internal class SubUserIdUpdater(private val uiState: DevicesFragmentUiState) : (String) -> Unit {
    override fun invoke(newValue: String) {
        uiState.idSubUser.value = newValue
    }
}
