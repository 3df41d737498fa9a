/*
 * Fills a lazy list with the renew-device header, then adds the renew actions item only when the
 * current role permits it.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel

internal class RenewDeviceLazyContent(
    private val uiState: State<DevicesOptionUiState>,
    private val viewModel: DevicesOptionViewModel
): (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {

        lazyColumn.item {
            RenewDeviceHeader(uiState, viewModel)
        }
        // The role and parent are read from the state each time invoke runs. For example,
        // "end_user" with parent id 2 or no parent gets only the header, while "sales" gets both
        // items whatever its parent.
        val parent = uiState.value.parent
        // Renew actions are offered to distributors, sales, and end users whose parent has id 1
        if ((uiState.value.role == "end_user" && (parent != null && parent.id == 1))
            || (uiState.value.role == "distributor" || uiState.value.role == "sales")
        ) {
            lazyColumn.item {
                RenewDeviceActionsItem(viewModel)
            }
        }
    }
}
