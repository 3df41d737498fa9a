/*
 * Shows an osmdroid MapView inside a Compose screen through view binding, with a column of map
 * control buttons and a map layer picker laid over it. The caller's type string picks one setup
 * call on the view model, and that call runs only when the binding first supplies a MapView. The
 * map view and its controller are kept in remembered state. The controls are composed only once
 * both are set, and they take the same instances. Highlighting, the picker's visibility and tile
 * source changes all follow the view model's uiState, and the buttons report clicks back to the
 * view model, which updates that state.
 */
package com.seltenix.asanservice.ui.screen.map.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import android.util.Log
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.lifecycle.viewmodel.compose.viewModel
import com.seltenix.asanservice.R
import com.seltenix.asanservice.data.local.AppListMapLayer
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.databinding.MapBinding
import com.seltenix.asanservice.ui.screen.map.MapActivityUiState
import com.seltenix.asanservice.ui.screen.map.MapActivityViewModel
import com.seltenix.asanservice.ui.theme.appColorGray0
import com.seltenix.asanservice.ui.theme.appSecondaryLightColor
import org.osmdroid.api.IMapController
import org.osmdroid.views.MapView

/** What MapActivity's "type" extra asks the map to show. */
const val SHOW_TYPE_NORMAL = "map"
/**
 * Compared against the type argument in MapScreenBody's when; a type equal to none of the three
 * values runs no setup branch, but the map and its controls are still shown.
 */
const val SHOW_TYPE_MY_LOCATION = "my_location"
const val SHOW_TYPE_SEPCERTAIN_LOCATION = "certain_location"

/**
 * Every setup branch writes its trace at error level under the tag "MapScreen", so the chosen
 * branch shows up even in filtered logs.
 */
private fun errorLog(message: String) {
    Log.e("MapScreen", message)
}

@Composable
fun MapScreen(type: String, devicesData: DevicesData? = null, viewModel: MapActivityViewModel = viewModel()) {
    MapScreenBody(type, devicesData, viewModel)
}

@Composable
private fun MapScreenBody(
    type: String,
    devicesData: DevicesData? = null,
    model: MapActivityViewModel = viewModel()
) {
    val context = LocalContext.current
    // uiState is kept as a State object for updateMapTileSource, and state is its delegated value;
    // reading state during composition makes this body recompose on every new uiState emission.
    val uiState = model.uiState.collectAsState()
    val state by uiState

    // Starts as null and stays null until the binding's update block first runs; it also lets that
    // block detect a map view it has already set up.
    var map = remember {
        mutableStateOf<MapView?>(null)
    }

    var mapController = remember {
        mutableStateOf<IMapController?>(null)
    }

    Scaffold { paddingValue ->
        Box(modifier = Modifier.padding(paddingValue)) {
            // The update block runs after the binding is inflated. It publishes the MapView and
            // its controller into remembered state, and that is what lets the controls below
            // appear. It also runs the setup branch chosen by type, once per map view, so later
            // recompositions leave the user's zoom, layer and position as they are.
            AndroidViewBinding(MapBinding::inflate, modifier = Modifier.background(Color.Gray),
                update = {
                    if (map.value === mapView) return@AndroidViewBinding
                    map.value = mapView
                    mapController.value = mapView.controller
                    when(type){
                        // Only asks the view model for a GPS location; the map view itself is not
                        // passed on this path.
                        SHOW_TYPE_MY_LOCATION -> {
                            errorLog("ErrorTag MY_LOCATION")
                            model.getLocationGPS()
                        }
                        // Requires a non-null devicesData, since the !! throws otherwise; the
                        // latitude and longitude may still reach the view model as null when data
                        // or location is missing.
                        SHOW_TYPE_SEPCERTAIN_LOCATION -> {
                            errorLog("ErrorTag EXP_LOCATION")
                            model.setExpLocationMap(mapView, devicesData!!.data?.location?.latitude, devicesData!!.data?.location?.longitude)
                        }
                        SHOW_TYPE_NORMAL -> {
                            errorLog("ErrorTag NORM_LOCATION")
                            model.setUpMapsActivity(context, mapView)
                        }
                    }
                })

            // Both values are set in the same update call, so the controls appear together on the
            // first recomposition after the map exists.
            when {
                map.value != null && mapController.value != null -> {
                    // Switch the tile source whenever the selected map layer changes
                    LaunchedEffect(state.mapName) {
                        updateMapTileSource(uiState, map)
                    }

                    // Row puts the button column on the left and the layer panel to its right when
                    // that panel is shown.
                    Row {
                        Column {
                            // With itemId 0 a click only calls activeButtonMapController(0),
                            // because the expanded screen toggle inside is tied to itemId 1; the
                            // button then shows as active when state.activeButtonMapController
                            // becomes 0.
                            SingleButtonMapController(
                                map.value!!,
                                mapController.value!!,
                                painterResource(
                                    id = R.drawable.ic_baseline_map_24
                                ),
                                model = model,
                                state = state,
                                itemId = 0
                            )

                            // The ids 2 and 22 match the checks inside DoubleButtonMapController,
                            // so the top half zooms in and the bottom half zooms out; other ids
                            // would only mark the button active.
                            DoubleButtonMapController(
                                map.value!!,
                                mapController.value!!,
                                painterResource(
                                    id = R.drawable.ic_baseline_add_24
                                ),
                                painterResource(
                                    id = R.drawable.ic_baseline_remove_24
                                ),
                                model = model,
                                state = state,
                                firstItemId = 2,
                                secondItemId = 22
                            )
                        }

                        // The layer panel is composed only while the view model reports
                        // showMapLayer; otherwise the row holds just the buttons.
                        if(state.showMapLayer){
                            Spacer(modifier = Modifier.width(5.dp))

                            Box(
                                modifier = Modifier
                                    .padding(top = 5.dp)
                                    .width(150.dp)
                                    .background(
                                        Color.White,
                                        RoundedCornerShape(4.dp)
                                    )
                            ) {
                                Column(modifier = Modifier.padding(2.dp)) {
                                    // Rebuilt each time this column recomposes; each entry is
                                    // destructured into the layer name kept in state and the text
                                    // shown to the user.
                                    val mapLayoutList = AppListMapLayer.mapLayerPersianTranslate(context)
                                    mapLayoutList.forEach { (name, translate) ->
                                        Box(modifier = Modifier
                                            .clickable(onClick = MapLayerSelection(model, name))
                                            .padding(2.dp)
                                            .fillMaxWidth()) {
                                            // The entry whose name equals activeItemMapLayer has
                                            // its colors swapped: a colored fill with white text,
                                            // against white fill with colored text for the rest.
                                            Box(modifier = Modifier
                                                .fillMaxWidth()
                                                .background(
                                                    if (state.activeItemMapLayer == name)
                                                        appSecondaryLightColor else Color.White,
                                                    RoundedCornerShape(4.dp)
                                                )) {
                                                Text(
                                                    text = translate,
                                                    modifier = Modifier.padding(horizontal = 4.dp, vertical = 5.dp),
                                                    color = if (state.activeItemMapLayer == name)
                                                        Color.White else appSecondaryLightColor
                                                )
                                            }
                                        }
                                        // Drawn after every entry, the last one included, followed
                                        // by a 2dp gap.
                                        Divider(
                                            thickness = 1.dp,
                                            color = appColorGray0
                                        )
                                        Spacer(modifier = Modifier.height(2.dp))
                                    }
                                }
                            }

                        }
                    }
                }
            }

        }
    }
}

/**
 * A single 40dp square button. Its inner box and icon take swapped colors when
 * state.activeButtonMapController equals itemId, so at most one id is highlighted at a time across
 * all buttons.
 */
@Composable
private fun SingleButtonMapController(
    map : MapView,
    mapController : IMapController,
    painter: Painter,
    model: MapActivityViewModel,
    state: MapActivityUiState,
    itemId : Int
) {
    // shadow and clickable come before padding, so the shadow and the click area both include the
    // padding around the white square.
    Box(modifier = Modifier
        .shadow(20.dp, shape = MaterialTheme.shapes.medium)
        .clickable(onClick = {
            model.activeButtonMapController(itemId)
            if (itemId == 1) {
                model.toggleExpandedMapScreen()
            }
        })
        .padding(horizontal = 5.dp, vertical = 4.dp)
        .clip(RoundedCornerShape(5.dp))
        .background(Color.White)
        .width(40.dp)
        .height(40.dp),
        contentAlignment = Alignment.Center
    ) {
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(5.dp)
            .clip(RoundedCornerShape(5.dp))
            .background(if (state.activeButtonMapController == itemId) Color(0xFF339AF0) else Color.White),
            contentAlignment = Alignment.Center) {

            Icon(
                painter = painter,
                contentDescription = "contentDescription",
                modifier = Modifier.size(20.dp),
                tint = if (state.activeButtonMapController == itemId) Color.White else Color(0xFF339AF0)
            )
        }
    }
}

/**
 * A 40 by 80dp control split into two equal halves, each with its own id and click handler,
 * sharing the same highlight rule as the single button.
 */
@Composable
private fun DoubleButtonMapController(
    map : MapView,
    mapController : IMapController,
    painter1: Painter,
    painter2: Painter,
    model: MapActivityViewModel,
    state: MapActivityUiState,
    firstItemId : Int,
    secondItemId : Int
) {
    Box(modifier = Modifier
        .shadow(20.dp, shape = MaterialTheme.shapes.medium)
        .padding(horizontal = 5.dp, vertical = 4.dp)
        .clip(RoundedCornerShape(5.dp))
        .background(Color.White)
        .width(40.dp)
        .height(80.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // A click first records firstItemId as the active button, then zooms in through the
            // view model only when the id is 2, with the map and controller passed in.
            Box(modifier = Modifier
                .clickable(onClick = {
                    model.activeButtonMapController(firstItemId)
                    if(firstItemId == 2){
                        model.mapZoomIn(map, mapController)
                    }
                })
                .weight(1f)
                .fillMaxSize()
                .weight(1f)
                .padding(5.dp)
                .clip(RoundedCornerShape(5.dp))
                .background(if (state.activeButtonMapController == firstItemId) Color(0xFF339AF0) else Color.White),
                contentAlignment = Alignment.Center) {

                Icon(
                    painter = painter1,
                    contentDescription = "contentDescription",
                    modifier = Modifier.size(20.dp),
                    tint = if (state.activeButtonMapController == firstItemId) Color.White else Color(0xFF339AF0)
                )

            }

            // A thin gray line separating the two halves inside the white frame.
            Divider(modifier = Modifier.padding(horizontal = 2.dp),
                thickness = 0.5.dp,
                color = Color.Gray)

            // Same pattern as the top half: the id is marked active, and only id 22 triggers a
            // zoom out.
            Box(modifier = Modifier
                .clickable(onClick = {
                    model.activeButtonMapController(secondItemId)
                    if(secondItemId == 22){
                        model.mapZoomOut(map, mapController)
                    }
                })
                .fillMaxSize()
                .weight(1f)
                .padding(5.dp)
                .clip(RoundedCornerShape(5.dp))
                .background(if (state.activeButtonMapController == secondItemId) Color(0xFF339AF0) else Color.White),
                contentAlignment = Alignment.Center) {

                Icon(
                    painter = painter2,
                    contentDescription = "contentDescription",
                    modifier = Modifier.size(20.dp),
                    tint = if (state.activeButtonMapController == secondItemId) Color.White else Color(0xFF339AF0)
                )

            }
        }

    }
}
