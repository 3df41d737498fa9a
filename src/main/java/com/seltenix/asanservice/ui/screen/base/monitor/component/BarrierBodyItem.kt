/*
 * Renders one barrier card per lazy-list item by pairing the barrier at the given index with the
 * shared view model.
 */
package com.seltenix.asanservice.ui.screen.base.monitor.component

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.seltenix.asanservice.ui.screen.base.monitor.MonitorScreenUiState
import com.seltenix.asanservice.ui.screen.base.monitor.MonitorScreenViewMode

internal class BarrierBodyItem(
    private val uiState: MonitorScreenUiState,
    private val viewModel: MonitorScreenViewMode
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must lie within uiState.listBarrier, or the lookup throws.
        CardView_ListBarrier(barrier = uiState.listBarrier[index], viewModel = viewModel)
    }
}
