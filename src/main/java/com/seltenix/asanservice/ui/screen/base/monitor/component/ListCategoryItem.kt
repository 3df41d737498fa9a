/*
 * Renders one group card per lazy-list item from uiState.listGroupDevicesFilterable at the given
 * index, together with the shared view model.
 */
package com.seltenix.asanservice.ui.screen.base.monitor.component

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.seltenix.asanservice.ui.screen.base.monitor.MonitorScreenUiState
import com.seltenix.asanservice.ui.screen.base.monitor.MonitorScreenViewMode

internal class ListCategoryItem(
    private val viewModel: MonitorScreenViewMode,
    private val uiState: MonitorScreenUiState
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Only index 0 is marked as the first item, and the index must lie within the filterable
        // list.
        CardView_ListCategoriesDevices(
            viewModel = viewModel,
            groupItem = uiState.listGroupDevicesFilterable[index],
            isFirstItem = index == 0
        )
    }
}
