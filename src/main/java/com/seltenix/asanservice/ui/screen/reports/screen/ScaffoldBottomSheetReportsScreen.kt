/*
 * Shows either a trip route or a single location on an osmdroid map inside a rounded panel over a
 * dimmed backdrop. ScaffoldBottomSheetReports lays out the backdrop and panel, then hands its data
 * through MapBody to showMap, which inflates the map layout binding. On each update, showMap sets
 * zoom limits and clears the map when the UI state asks for a refresh. It then either lets the
 * view model draw a polyline for the trips route or centers on the state's coordinates and places
 * one marker through addMapMarker.
 */
package com.seltenix.asanservice.ui.screen.reports.screen

import android.content.Context
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.preference.PreferenceManager
import com.seltenix.asanservice.R
import com.seltenix.asanservice.databinding.MapBinding
import com.seltenix.asanservice.ui.navigation.ScreenDestination
import com.seltenix.asanservice.ui.screen.reports.ReportsUiState
import com.seltenix.asanservice.ui.screen.reports.ReportsViewModel
import kotlinx.coroutines.CoroutineScope
import org.osmdroid.config.Configuration
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

@Composable
fun ScaffoldBottomSheetReports(
    typeOfScreen: String,
    bottomSheetState: BottomSheetScaffoldState,
    typeOfBottomSheet: String,
    viewModel: ReportsViewModel,
    uiState: ReportsUiState,
    list: List<GeoPoint>?= null
) {
    val scope = rememberCoroutineScope()
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.dp

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.6f)),
        contentAlignment = Alignment.BottomCenter
    )
    {
        Box(
            modifier = Modifier
                .height(screenHeight / 2 + 150.dp)
                .clip(
                    RoundedCornerShape(
                        topStart = 20.dp,
                        topEnd = 20.dp
                    )
                ),
            contentAlignment = Alignment.TopStart
        )
        {
                MapBody(bottomSheetState,scope,viewModel,uiState,list,typeOfScreen)
        }
    }
}


@Composable
private fun MapBody(state:BottomSheetScaffoldState,scope:CoroutineScope,viewModel: ReportsViewModel,uiState: ReportsUiState,
list: List<GeoPoint>?,typeOfScreen: String)
{

    showMap(viewModel,uiState,list,typeOfScreen)

}

@Composable
private fun showMap(viewModel: ReportsViewModel,uiState: ReportsUiState,list: List<GeoPoint>?,typeOfScreen: String) {
    val context = LocalContext.current
    AndroidViewBinding(
        modifier = Modifier.background(Color.Gray),
        factory = MapBinding::inflate){

        // This block is the binding's update lambda, so it runs again on recomposition and reloads
        // the osmdroid settings from the default shared preferences before the map is configured.
        Configuration.getInstance()
            .load(context, PreferenceManager.getDefaultSharedPreferences(context))
        val mapViewControls = this.mapView

         // The clear runs before the route or marker is added, so a refresh starts from an empty
         // map.
         if(uiState.refreshMap.value)
              viewModel.clearMap(mapViewControls)

        with(mapViewControls) {
            zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
            setMultiTouchControls(true)
            // Pinch zoom stays between levels 2 and 20, and the view starts at level 18.
            maxZoomLevel = 20.0
            minZoomLevel = 2.0
            controller.apply {
                setZoom(18.0)
            }

            // Only the trips route gets a polyline; every other screen shows a centered marker
            // instead.
            if(typeOfScreen == ScreenDestination.TripsScreen.route)
            {
                viewModel.mapPolyLine(
                    mapView = mapViewControls
                )
                Log.i("AZXPWQIEWQGSADJSADXZC","REF")
            }else{
                // A null latitude or longitude falls back to 0.0, so missing coordinates center
                // the map on point (0, 0).
                controller.setCenter(GeoPoint(uiState.lat.value  ?: 0.0, uiState.lng.value ?: 0.0))
                addMapMarker(mapViewControls, context, GeoPoint(uiState.lat.value ?: 0.0,uiState.lng.value ?: 0.0))
            }


        }


    }

}

private fun addMapMarker(map: MapView, context: Context, location: GeoPoint ) {
    // Only Marker overlays are removed, so other overlays such as polylines stay and at most one
    // marker is present afterwards.
    map.overlays.removeAll { it is Marker }
    val marker = Marker(map).apply {
        title = "Test"
        icon = context.resources.getDrawable(R.drawable.baseline_my_location_24, null)
        id = "MainPointMarker"
        position = location
        infoWindow = null
        // The anchor (0.5, 0.5) centers the icon on the position rather than pinning its bottom
        // edge there.
        setAnchor(0.5f, 0.5f)
    }
    map.overlays.add(marker)
    // The map is redrawn so the changed overlay list shows at once.
    map.invalidate()
}
