package com.seltenix.asanservice.ui.screen.base.devices.live

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import com.seltenix.asanservice.ui.component.osm.mapview.AppMapView
import com.seltenix.asanservice.utils.osm.TileProvider
import org.osmdroid.api.IMapController
import org.osmdroid.views.MapView

@SuppressLint("UseCompatLoadingForDrawables")
@Composable
private fun MapScreen(model: LiveLocationViewModel, state: LiveLocationUiState) {
    val context = LocalContext.current
    // Kept in state so that assigning them recomposes this screen and MapController receives the
    // new controller.
    val mapView = remember { mutableStateOf<MapView?>(null) }
    val mapController = remember { mutableStateOf<IMapController?>(null) }

    // Re-apply the tile source whenever the selected map changes
    LaunchedEffect(state.mapName) {
        // Does nothing until onLoad has stored the view.
        mapView.value?.let { TileProvider.setTileSource(it, state.mapName) }
    }

    Box(
        contentAlignment = Alignment.TopStart
    ) {
        // Coroutines launched in this scope are cancelled when MapScreen leaves the composition.
        val coroutineScope = rememberCoroutineScope()
        AppMapView(
            onDispose = { model.setInitialized(false) },
            onLoad = { mapView1 ->
                mapView.value = mapView1
                mapController.value = mapView.value!!.controller
                model.initializeData(
                    mapView.value!!,
                    mapController.value,
                    context.resources,
                    context.resources.getDrawable(com.seltenix.asanservice.R.drawable.car_marker, null),
                    context,
                    coroutineScope
                )
            },
        )
    }

    // Receives null until AppMapView has called onLoad.
    MapController(model, state, mapController.value)

}
