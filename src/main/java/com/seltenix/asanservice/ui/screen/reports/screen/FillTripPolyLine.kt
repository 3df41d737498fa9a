/*
 * Suspending helper that hands a trip segment's coordinate list to the view model for the map
 * polyline.
 */
package com.seltenix.asanservice.ui.screen.reports.screen

import com.seltenix.asanservice.data.model.reports.trips.TripsSegments
import com.seltenix.asanservice.ui.screen.reports.ReportsViewModel

internal suspend fun fillTripPolyLine(viewModel: ReportsViewModel, data: TripsSegments) {
    viewModel.fillListPolyLine(data.coordinates)
}
