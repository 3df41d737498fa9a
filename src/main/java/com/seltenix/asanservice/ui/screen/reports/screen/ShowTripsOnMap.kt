/*
 * Shows a trip segment on the map by filling the polyline in a child coroutine, then switching the
 * sheet to map view and expanding it only after that fill completes.
 */
package com.seltenix.asanservice.ui.screen.reports.screen

import com.seltenix.asanservice.data.model.reports.trips.TripsSegments
import com.seltenix.asanservice.ui.screen.reports.ReportsViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.showTripsOnMap(viewModel: ReportsViewModel, data: TripsSegments) {
    val fillLng = async {
        fillTripPolyLine(viewModel, data)
    }
    // Awaiting here means the map opens with the polyline already set, and any exception from the
    // fill is rethrown at this point.
    fillLng.await()
    viewModel.changeTypeOfBottomSheet("map")
    viewModel.bottomSheetState.expand()
}
