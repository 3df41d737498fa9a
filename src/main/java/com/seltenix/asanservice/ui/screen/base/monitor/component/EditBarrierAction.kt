/*
 * Callable that copies the chosen barrier into the view model's editable model, then toggles the
 * modal bottom sheet with the "editBarrier" key, so the data is already set when the sheet
 * toggles.
 */
package com.seltenix.asanservice.ui.screen.base.monitor.component

import com.seltenix.asanservice.data.model.map.BarriersResult
import com.seltenix.asanservice.ui.screen.base.monitor.MonitorScreenViewMode

class EditBarrierAction(
    private val viewModel: MonitorScreenViewMode,
    private val barriersResult: BarriersResult
) : () -> Unit {
    override fun invoke() {
        viewModel.fillEditableBarrierModel(barriersResult)
        viewModel.toggleModalBottomSheet("editBarrier")
    }
}
