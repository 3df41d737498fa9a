/*
 * Builds one clustered map marker per entry in the view model's listDoteDevices, each drawn with
 * the row drawable and anchored at its bottom centre on the point.
 */
package com.seltenix.asanservice.ui.screen.base.history

import android.content.Context
import android.util.Log
import com.seltenix.asanservice.R
import com.seltenix.asanservice.data.model.history.coordinates.CoordinatesDetails
import com.seltenix.asanservice.ui.component.osm.DoteInfoWindows
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.overlay.Marker

fun HistoryScreenViewModel.addDoteMarkers(context: Context) {
    val list: ArrayList<CoordinatesDetails> = arrayListOf()
    list.addAll(uiState.value.listDoteDevices)
    for (item in list) {
        val doteMarker = Marker(map)
        doteMarker.id = "Dote"
        // A missing location or coordinate becomes 0.0, so that marker is placed at zero instead
        // of being skipped.
        doteMarker.position = GeoPoint(
            item.location?.latitude ?: 0.0,
            item.location?.longitude ?: 0.0
        )
        doteMarker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)

        doteMarker.setIcon(context.resources.getDrawable(R.drawable.row, null))
        // The info window is built on each click for this entry, and returning true marks the
        // click as handled.
        doteMarker.setOnMarkerClickListener { marker, mapView ->
            marker.infoWindow = DoteInfoWindows(mapView!!, item, remoteHistoryRepository, dataStore)
            marker.showInfoWindow()
            mapController!!.animateTo(marker.position)
            Log.i("SIZEOFPOINTDEVICES", marker.position.toString() + ""+"--")
            true
        }
        clusterer!!.add(doteMarker)

    }

}
