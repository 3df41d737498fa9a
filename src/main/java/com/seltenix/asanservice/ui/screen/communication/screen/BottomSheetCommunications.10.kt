package com.seltenix.asanservice.ui.screen.communication.screen

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.preference.PreferenceManager
import com.seltenix.asanservice.R
import com.seltenix.asanservice.databinding.MapBinding
import com.seltenix.asanservice.ui.screen.communication.CommunicationUiState
import kotlinx.coroutines.CoroutineScope
import org.osmdroid.config.Configuration
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MapBody(
    bottomSheetState: BottomSheetScaffoldState,
    scope: CoroutineScope,
    uiState: CommunicationUiState
) {
    showMap(uiState)
}

@Composable
fun showMap(uiState: CommunicationUiState) {
    val context = LocalContext.current
    AndroidViewBinding(
        factory = { inflater: LayoutInflater, container: ViewGroup, b: Boolean ->
            MapBinding.inflate(inflater, container, b)
        },
        modifier = Modifier.background(Color.Gray),
    ) {

        // This runs on every update, before the map below is configured, loading osmdroid settings
        // from the default shared preferences.
        Configuration.getInstance()
            .load(context, PreferenceManager.getDefaultSharedPreferences(context))

        // With the buttons hidden, zooming relies on the multi-touch pinch enabled below.
        mapView.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)

        mapView.setMultiTouchControls(true)
        mapView.maxZoomLevel = 20.0
        mapView.minZoomLevel = 2.0
        mapView.controller.setZoom(18.0)

        // A null lat or lng falls back to 0.0, so missing coordinates centre on the point 0,0.
        mapView.controller.setCenter(
            GeoPoint(
                uiState.lat.value ?: 0.0,
                uiState.lng.value ?: 0.0
            )
        )
        addMapMarker(
            mapView,
            context,
            GeoPoint(
                uiState.lat.value ?: 0.0,
                uiState.lng.value ?: 0.0
            )
        )
    }
}

private fun addMapMarker(map: MapView, context: Context, location: GeoPoint) {
    // The update block reruns on every recomposition, so earlier markers are dropped first to keep
    // a single marker. The match is on the exact simple class name, so Marker subclasses stay.
    map.overlays.removeAll {
        it.javaClass.simpleName == "Marker"
    }

    map.apply {
        val marker = Marker(this)
        marker.title = "Test"
        marker.icon =
            context.resources.getDrawable(R.drawable.baseline_my_location_24, null)
        marker.id = "MainPointMarker"
        marker.position = location
        marker.infoWindow = null // set to null to prevent pop up show up when clicked
        // Centres the icon on the position instead of osmdroid's default bottom-centre anchor.
        marker.setAnchor(0.5f, 0.5f)
        this.overlays.add(marker)
        this.invalidate()
    }
}
