/*
 * Search button callback that marks the bottom sheet as past its first opening, toggles the sheet
 * with no target, and then starts a search for the given page type.
 */
package com.seltenix.asanservice.ui.screen.reports.screen

import android.content.Context

import com.seltenix.asanservice.ui.screen.reports.ReportsUiState
import com.seltenix.asanservice.ui.screen.reports.ReportsViewModel

internal class FilterSearchAction(
    val uiState: ReportsUiState,
    val viewModel: ReportsViewModel,
    val context: Context,
    val pageType: String
) : () -> Unit {
    override fun invoke() {
        uiState.firstOpenBottomSheet.value = false
        viewModel.toggleBottomSheet(null, context)
        viewModel.onSearchClickListener(pageType)
    }
}
