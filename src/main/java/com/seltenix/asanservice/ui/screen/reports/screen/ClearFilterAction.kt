/*
 * Callback that asks the view model to clear the data it keys as "filter".
 */
package com.seltenix.asanservice.ui.screen.reports.screen

import com.seltenix.asanservice.ui.screen.reports.ReportsViewModel

internal class ClearFilterAction(val viewModel: ReportsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.clearData("filter")
    }
}
