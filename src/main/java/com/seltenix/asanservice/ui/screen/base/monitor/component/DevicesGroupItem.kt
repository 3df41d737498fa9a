/*
 * Renders the device group at one lazy list index by passing it, with the view model, UI state and
 * screen-change callback, to CardView_ListCategoriesDevicesFilterable. devices is read when the
 * item is invoked, so index must fall within the list's current size or the lookup throws.
 */
package com.seltenix.asanservice.ui.screen.base.monitor.component

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.seltenix.asanservice.data.model.devices_list.ListDevices
import com.seltenix.asanservice.ui.screen.base.monitor.MonitorScreenUiState
import com.seltenix.asanservice.ui.screen.base.monitor.MonitorScreenViewMode

class DevicesGroupItem(
    private val viewModel: MonitorScreenViewMode,
    private val uiState: MonitorScreenUiState,
    private val changeScreen: ((String) -> Unit),
    private val devices: MutableState<List<ListDevices>>
) : @Composable
    (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // A bare Modifier is passed, so this item adds no layout changes of its own to the card.
        CardView_ListCategoriesDevicesFilterable(
            viewModel,
            uiState,
            Modifier,
            devices.value[index],
            changeScreen,
        )
    }
}
