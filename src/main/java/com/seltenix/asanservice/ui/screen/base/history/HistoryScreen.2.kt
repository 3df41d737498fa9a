package com.seltenix.asanservice.ui.screen.base.history

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.osm.mapview.AppMapView
import com.seltenix.asanservice.utils.osm.TileProvider
import org.osmdroid.api.IMapController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Polygon

@Composable
fun MapHistoryScreen(
    viewModel: HistoryScreenViewModel,
    uiState: HistoryScreenUiState
) {
    val context = LocalContext.current
    // These are held as Compose state so that setting them in onLoad recomposes this screen and
    // hands the new controller to MapController.
    var mapView: MapView? by remember { mutableStateOf(null) }
    var mapController: IMapController? by remember {
        mutableStateOf(
            null
        )
    }

    // Runs again only when mapName changes. While the map view has not been created yet, mapView
    // is null and no tile source is applied.
    LaunchedEffect(uiState.mapName) {
        mapView?.let { TileProvider.setTileSource(it, uiState.mapName) }
    }
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        AppMapView(
            onDispose = {
                viewModel.initialized = false
            },
            onLoad = { createdMapView ->
                mapView = createdMapView
                mapController = mapView!!.controller
                viewModel.initializeData(
                    mapView = mapView!!,
                    controller = mapController,
                    polygon = Polygon(),
                    source = "",
                    resource = context.resources,
                    marker = context.resources.getDrawable(R.drawable.car_marker, null)
                )
            }
        )
    }
    Box(
        modifier = Modifier.statusBarsPadding(), contentAlignment = Alignment.TopStart
    ) {
        // The controller is null until AppMapView's onLoad has run, so MapController must handle
        // a null controller.
        MapController(
            model = viewModel,
            state = uiState,
            controller = mapController
        )
    }
}
