/*
 * Callable that asks the view model to delete the barrier given at construction, passing its id as
 * a string, then calls activeButtonMapController with -1.
 */
package com.seltenix.asanservice.ui.screen.base.monitor.component

import com.seltenix.asanservice.data.model.map.BarriersResult
import com.seltenix.asanservice.ui.screen.base.monitor.MonitorScreenViewMode

class DeleteBarrierAction(
    private val viewModel: MonitorScreenViewMode,
    private val barriersResult: BarriersResult
) : () -> Unit {
    override fun invoke() {
        viewModel.deleteBarriers(barriersResult.id.toString())
        viewModel.activeButtonMapController(-1)
    }
}
