/*
 * Takes the same steps as DeleteBarrierAction: deletion of the held barrier by its string id is
 * requested first, then activeButtonMapController receives -1.
 */
package com.seltenix.asanservice.ui.screen.base.monitor.component

import com.seltenix.asanservice.data.model.map.BarriersResult
import com.seltenix.asanservice.ui.screen.base.monitor.MonitorScreenViewMode

class DeleteBarrierAction2(
    private val viewModel: MonitorScreenViewMode,
    private val barriersResult: BarriersResult
) : () -> Unit {
    override fun invoke() {
        viewModel.deleteBarriers(barriersResult.id.toString())
        viewModel.activeButtonMapController(-1)
    }
}
