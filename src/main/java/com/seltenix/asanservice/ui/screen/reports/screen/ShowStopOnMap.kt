/*
 * Shows a stop on the map by switching the bottom sheet to its map view, setting the stop's
 * coordinates with 0.0 for any missing one, and then expanding the sheet.
 */
package com.seltenix.asanservice.ui.screen.reports.screen

import com.seltenix.asanservice.data.model.reports.stops.StopsResult
import com.seltenix.asanservice.ui.screen.reports.ReportsViewModel

internal suspend fun showStopOnMap(viewModel: ReportsViewModel, data: StopsResult) {
    viewModel.changeTypeOfBottomSheet("map")
    val lat = data.location?.latitude ?: 0.0
    val long = data.location?.longitude ?: 0.0
    viewModel.fillLocation(lat, long)
    viewModel.bottomSheetState.expand()
}
