package com.seltenix.asanservice.ui.screen.base.monitor.component

import androidx.compose.material3.SheetValue
import com.seltenix.asanservice.ui.screen.base.monitor.MonitorScreenViewMode

// Collapses the sheet to its partial height when expanded, otherwise expands it
suspend fun toggleBottomSheet(viewModel: MonitorScreenViewMode) {
    // Any state other than Expanded, including hidden, leads to expand. Both calls suspend while
    // the sheet animates.
    if (viewModel.bottomSheetScaffoldState.bottomSheetState.currentValue == SheetValue.Expanded) {
        viewModel.bottomSheetScaffoldState.bottomSheetState.partialExpand()
    } else {
        viewModel.bottomSheetScaffoldState.bottomSheetState.expand()
    }

}
