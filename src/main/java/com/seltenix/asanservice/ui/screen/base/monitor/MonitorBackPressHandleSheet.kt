/*
 * Collapses the monitor bottom sheet to its partially expanded state; it suspends, so call it from
 * a coroutine.
 */
package com.seltenix.asanservice.ui.screen.base.monitor

import androidx.compose.material3.ExperimentalMaterial3Api

@OptIn(ExperimentalMaterial3Api::class)
suspend fun hideMonitorBottomSheet(
    viewModel: MonitorScreenViewMode
) {
    viewModel.bottomSheetScaffoldState.bottomSheetState.partialExpand()
}
