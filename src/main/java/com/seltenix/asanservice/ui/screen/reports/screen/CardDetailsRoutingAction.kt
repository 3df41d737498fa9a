/*
 * Click handler that, in the given coroutine scope, switches the report bottom sheet to its map
 * view, passes the routing item's coordinates to the view model and then expands the sheet.
 */
package com.seltenix.asanservice.ui.screen.reports.screen

import com.seltenix.asanservice.data.model.reports.routing_detail.DetailsRoutingData
import com.seltenix.asanservice.ui.screen.reports.ReportsViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CardDetailsRoutingAction(
    val scope: CoroutineScope,
    val viewModel: ReportsViewModel,
    val item: DetailsRoutingData
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            viewModel.changeTypeOfBottomSheet("map")
            // A missing location gives 0.0 for both coordinates, so the map still opens instead of
            // being skipped.
            val lat = item.location?.latitude ?: 0.0
            val long = item.location?.longitude ?: 0.0
            viewModel.fillLocation(lat, long)

            viewModel.bottomSheetState.expand()
        }
    }
}
