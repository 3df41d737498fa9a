/*
 * Shows one tracked device's position on an osmdroid map, either in its own activity or inside the
 * devices screen's bottom sheet. The activity chooses between a shared-link session and a device
 * id, starts polling in LiveLocationViewModel, then draws MainScreen from the view model's
 * uiState. MainScreenLiveLocation does the same inside the devices screen and starts or cancels
 * polling as that screen's sheet expands or collapses. Both stack MapScreen, which holds the map
 * and its control buttons, under a modal sheet that shows either device info or a map-layer grid.
 * The map view and controller reach the view model only when AppMapView calls onLoad, and the
 * control buttons appear only after that.
 */
package com.seltenix.asanservice.ui.screen.base.devices.live

import com.seltenix.asanservice.ui.screen.base.monitor.component.InfoCard
import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.config.translate.AppTranslate
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.local.AppList
import com.seltenix.asanservice.data.local.AppListMapLayer
import com.seltenix.asanservice.data.model.devices_list.ListDevices
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.component.osm.mapview.AppMapView
import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentViewModel
import com.seltenix.asanservice.ui.theme.AppColorLightBlue2
import com.seltenix.asanservice.ui.theme.MainApplicationTheme
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor2
import com.seltenix.asanservice.ui.theme.appNewUiIconColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.utils.calender.CalenderController
import com.seltenix.asanservice.utils.extension.gridItems
import com.seltenix.asanservice.utils.intent.IntentController
import com.seltenix.asanservice.utils.number.NumberController
import com.seltenix.asanservice.utils.osm.TileProvider
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.osmdroid.api.IMapController
import org.osmdroid.views.MapView

/**
 * Follows one device on the map: "idDevice" polls GET devices/{id}; a "session" extra (a shared
 * link) polls GET share_locations/{session} instead.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class Act_LiveLocation : Hilt_Act_LiveLocation() {

    /**
     * Filled by Hilt during super.onCreate, so it must not be read before that call returns.
     */
    @Inject
    lateinit var dataStore: DataStoreController

    /**
     * Scoped to this activity through viewModels(), so the same instance survives configuration
     * changes while onCreate runs again on each one.
     */
    private val viewModel: LiveLocationViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must stay first: the Hilt base class injects dataStore here, and the next lines read it.
        super.onCreate(savedInstanceState)
        // Lets the Compose content draw behind the system bars instead of being inset by the
        // window.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Applies the stored language before setContent, so string resources resolved during
        // composition use it.
        AppTranslate.setDefaultAppLanguage(this, dataStore)
        // A present "session" extra wins over "idDevice"; the two modes are never combined.
        val session = intent.getStringExtra("session")
        // typePage is stored on the view model as well as passed to liveLocation below, so later
        // view-model calls can read which mode the screen is in.
        viewModel.typePage = if (session != null) "share" else "live"
        // Example: with no "session" and idDevice "42", this calls liveLocation("live", "42"). If
        // idDevice is missing too, getStringExtra returns null and toString() passes the text
        // "null".
        viewModel.liveLocation(viewModel.typePage, session ?: intent.getStringExtra("idDevice").toString())
        // Everything below recomposes from the view model's state alone; the activity holds no UI
        // state of its own.
        setContent {
            // remember keeps the same flow object across recompositions, and collectAsState
            // recomposes MainScreen each time the flow emits.
            val state by remember { viewModel.uiState }.collectAsState()
            MainApplicationTheme {
                // Receives the view model too, because the map and buttons call back into it
                // rather than only reading state.
                MainScreen(viewModel, state)
            }
        }
    }
}

// Root layout: stacks the map and the bottom sheet inside a white, centered column.
@Composable
internal fun MainScreen(
    model: LiveLocationViewModel,
    state: LiveLocationUiState
) {
    // Full-screen root, so the map and sheet are measured against the whole window.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize(1f)
                .background(Color.White),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Box children are drawn in order, so the sheet composable sits above the map. The
            // call resolves to this file's private ModalBottomSheet(model, state), not the
            // Material 3 one.
            Box {
                // Creates the map view and, after onLoad, the control buttons.
                MapScreen(model, state)
                // Draws nothing unless state.showBottomSheet is true.
                ModalBottomSheet(
                    model, state
                )
            }

        }
    }
}

/**
 * Embedded live view for the devices screen. It darkens the screen with a 60% black scrim and
 * draws a panel whose height is 150dp plus half the screen at the bottom. The panel shows the map
 * and sheet only for a usable device id; otherwise it shows a fixed message. Polling follows the
 * devices screen's bottom sheet rather than this composable's lifetime.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainScreenLiveLocation(
    devicesViewModel: DevicesFragmentViewModel,
    viewModel: LiveLocationViewModel = hiltViewModel(),
    idDevices: String? = null,

    ) {
    // Collect UI state
    val deviceInfoUiState by remember { viewModel.uiState }.collectAsState()

    // Handle back press
    MainScreenLiveLocationBackHandler(devicesViewModel, viewModel)
    // Read from the current configuration, so the panel height follows rotation and screen size
    // changes.
    val configuration = LocalConfiguration.current
    // Example: a 760dp-tall screen gives 380dp, so the panel below is 150 + 380 = 530dp.
    val halfScreenHeight = configuration.screenHeightDp.dp / 2

    // Bottom alignment puts the panel against the bottom edge, with the scrim filling the space
    // above it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(.6f)),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Clipping with rounded top corners also cuts the map's corners, since the map is drawn
        // inside this box.
        Box(
            modifier = Modifier
                .height(150.dp + halfScreenHeight)
                .clip(shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)),
            contentAlignment = Alignment.TopStart,
        ) {
            // Show the map only for a usable device id
            if (idDevices != null && idDevices != "" && idDevices != "null") {

                // Runs on every recomposition of this branch, forcing the shared view model into
                // "live" mode whenever a valid id is shown.
                viewModel.typePage = "live"

                // Start live location updates when sheet expands, cancel them otherwise
                LaunchedEffect(devicesViewModel.bottomSheetScaffoldState.bottomSheetState.currentValue) {
                    // The key is the sheet's currentValue, so the effect restarts on each change
                    // and also runs once on first composition. An already collapsed sheet
                    // therefore calls cancelJob straight away. The true argument is passed to
                    // inAppLiveLocation on every expansion.
                    if (devicesViewModel.bottomSheetScaffoldState.bottomSheetState.currentValue == SheetValue.Expanded) {
                        // Polling is tied to expansion, so collapsing the sheet by any route,
                        // including the back handler below, ends it.
                        viewModel.inAppLiveLocation(idDevices, true)
                    } else {
                        viewModel.cancelJob()
                    }
                }

                // Map UI layout
                Column(
                    modifier = Modifier
                        .fillMaxSize(1f)
                        .background(Color.White),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    // Same overlay order as in MainScreen: the map first, then the sheet above it.
                    Box(
                        modifier = Modifier,
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Uses the state collected at the top of this function, so map updates
                        // come from the same flow as in the activity.
                        MapScreen(viewModel, deviceInfoUiState)
                        // Resolves to the private overload and is shown only while showBottomSheet
                        // is true.
                        ModalBottomSheet(viewModel, deviceInfoUiState)
                    }
                }
            } else {
                // Reached for a null id, an empty id or the text "null". The log tag and message
                // mark this branch in logcat.
                Log.i("MainScreenLiveLocation", "2")

                // Only half the screen tall, so the message sits inside the upper part of the
                // 150dp-plus-half panel.
                Box(
                    modifier = Modifier.height(halfScreenHeight),
                    contentAlignment = Alignment.Center
                ) {
                    // Set as an inline literal, not a string resource, so the language applied by
                    // AppTranslate does not change it.
                    AppText(
                        text = "\u062e\u0637\u0627 \u062f\u0631 \u067e\u0631\u062f\u0627\u0632\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u0627\u0645\u062a\u062d\u0627\u0646 \u06a9\u0646\u06cc\u062f",
                        style = MaterialTheme.typography.bodyMedium
                    )
                }

            }
        }
    }
}

// Back press while the bottom sheet is expanded collapses it instead of leaving the screen.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainScreenLiveLocationBackHandler(
    viewModel: DevicesFragmentViewModel,
    viewModelLiveLocation: LiveLocationViewModel
) {
    // Needed because partialExpand is a suspend call and cannot run directly in the back callback.
    val coroutineScope = rememberCoroutineScope()

    // Enabled only while the devices sheet is expanded. In any other state the back press goes to
    // the next handler, which usually leaves the screen.
    BackHandler(enabled = viewModel.bottomSheetScaffoldState.bottomSheetState.currentValue == SheetValue.Expanded) {
        // The steps run in order: partialExpand suspends until the sheet has settled, and only
        // then is the subscription flag sent. The settled state also restarts the LaunchedEffect
        // in MainScreenLiveLocation, which calls cancelJob.
        coroutineScope.launch {
            viewModel.bottomSheetScaffoldState.bottomSheetState.partialExpand()
            // Sends status=false, so the view model is told to stop the subscription along with
            // the sheet collapse.
            viewModelLiveLocation.shouldLiveLocationSubscriptionStart(
                LiveLocationJsonModel(
                    status = false
                )
            )
        }
    }
}

/**
 * Wraps the Material 3 sheet. It shows only while showBottomSheet is true, and a dismiss by swipe
 * or outside tap calls toggleModalBottomSheet(null). skipPartiallyExpanded makes the sheet open
 * straight to full height, with no half-open stop.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ModalBottomSheet(model: LiveLocationViewModel, state: LiveLocationUiState) {
    // Remembered outside the if, so the sheet state object is kept while the sheet is hidden and
    // reused when it reopens.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // showBottomSheet is a State inside uiState, so reading .value here recomposes this function
    // when it flips.
    if (state.showBottomSheet.value) {
        // The named arguments select the Material 3 overload, not this private function, so the
        // call does not recurse.
        ModalBottomSheet(
            onDismissRequest = {
                model.toggleModalBottomSheet(null)
            },
            sheetState = sheetState,
            containerColor = Color.White,
            tonalElevation = 4.dp
        ) {
            // wrapContentHeight lets the sheet size itself to whichever content, info or layer
            // grid, is shown.
            Box(
                modifier = Modifier
                    .wrapContentHeight()
            ) {
                // Picks info or the layer grid from typeOfBottomSheet.
                ModalBottomSheetContent(model, state)
                // Uses the view model's host, so view-model code can show messages inside the open
                // sheet. Bottom alignment overlays them on the sheet's lower edge.
                SnackbarHost(
                    hostState = model.snackBarHostState,
                    modifier = Modifier.align(alignment = Alignment.BottomCenter)
                ) {
                    // A Material 2 Snackbar, drawn with default styling.
                    Snackbar(snackbarData = it)
                }
            }
        }
    }
}

/**
 * getDrawable is lint-suppressed because it is called directly on Resources. It builds the map and
 * keeps the MapView and its controller in remembered state. The map reaches the view model through
 * initializeData when AppMapView calls onLoad.
 */
@SuppressLint("UseCompatLoadingForDrawables")
@Composable
private fun MapScreen(model: LiveLocationViewModel, state: LiveLocationUiState) {
    // Passed to initializeData and used to load the marker drawable.
    val context = LocalContext.current
    // Set in onLoad and read by the tile-source effect. It survives recomposition but not removal
    // from composition.
    val mapView = remember { mutableStateOf<MapView?>(null) }
    // Setting this in onLoad triggers the recomposition that first shows the control buttons.
    val mapController = remember { mutableStateOf<IMapController?>(null) }

    // Re-apply the tile source whenever the selected map changes
    LaunchedEffect(state.mapName) {
        // Does nothing until onLoad has stored the view.
        mapView.value?.let { TileProvider.setTileSource(it, state.mapName) }
    }

    // TopStart alignment matches the button overlay that MapController places over the same area.
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        // Tied to MapScreen's composition, so any coroutine the view model starts with it is
        // cancelled when MapScreen leaves the screen.
        val coroutineScope = rememberCoroutineScope()
        // onDispose clears model.initialized; onLoad stores the view and controller, then hands
        // both to the view model together with resources, the car_marker drawable, context and
        // this scope. Storing mapView does not restart the tile-source effect above, because that
        // effect is keyed only on mapName.
        AppMapView(
            onDispose = { model.initialized = false },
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

/*
 * Map control buttons (refresh, layer, zoom in/out), laid out left-to-right
 * regardless of app language. Nothing is shown until a map controller exists.
 */
@Composable
private fun MapController(
    model: LiveLocationViewModel,
    state: LiveLocationUiState,
    controller: IMapController?
) {

    // it is the non-null controller; every button receives it as an argument.
    controller?.let {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 10.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(

                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Overrides layout direction for this subtree only, so Start means left even when
                // the app runs right-to-left.
                CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Refresh button. Its id 100 equals ALL_MAP_CONTROLLER, and it is the
                            // only button shown here that also runs the one-second loader.
                            SingleButtonMapControllerComponent(
                                it,
                                painterResource(id = R.drawable.ic_baseline_refresh_24),
                                model,
                                state,
                                100
                            )
                            // Map-layer button, reported to the view model as id 0.
                            SingleButtonMapControllerComponent(
                                it,
                                painterResource(id = R.drawable.ref_map_layer),
                                model,
                                state,
                                0
                            )
                            // Zoom pair: the add icon reports 2 and the remove icon reports 22
                            // through activeButtonMapController.
                            DoubleButtonMapControllerComponent(
                                it,
                                painterResource(id = R.drawable.ic_baseline_add_24),
                                painterResource(id = R.drawable.ic_baseline_remove_24),
                                model,
                                state,
                                2,
                                22
                            )
                        }

                    }
                }

            }
        }
    }
}

/**
 * The single item id the button checks before showing its timed loader. It must match the id
 * passed to the refresh button above.
 */
private const val ALL_MAP_CONTROLLER = 100

/**
 * Circular map-controller button: an icon, an icon with a label, or a loading indicator.
 * Nothing is drawn inside the button when [isText] is true.
 */
@Composable
private fun SingleButtonMapControllerComponent(
    mapController: IMapController,
    painter: Painter,
    viewModel: LiveLocationViewModel,
    uiState: LiveLocationUiState,
    itemId: Int, isText: Boolean = false, isIconWithText: Boolean = false,
    textIcon: String = "", text: String = stringResource(R.string.barrier),
) {
    // Kept per button instance, so only the tapped button shows the spinner.
    val isLoadingFake = remember { mutableStateOf(false) }
    val context = LocalContext.current
    val permissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    // Lives as long as this button is composed; leaving the screen cancels a pending loader delay.
    val scope = rememberCoroutineScope()
    // The outer padding spaces buttons apart, giving 6dp between columns and 2dp between rows.
    Box(modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp) , contentAlignment = Alignment.TopStart) {
        // Modifier order matters here: shadow and clip come before the size, so the 42×42dp white
        // disc and its ripple are both circular.
        Box(
            modifier = Modifier.shadow(5.dp, shape = CircleShape , clip = true).clickable {
                // launch returns at once, so the view-model call below still runs during the same
                // tap, right after the spinner starts.
                if (itemId == ALL_MAP_CONTROLLER) {
                    scope.launch {
                        runManualLoading(isLoadingFake)
                    }
                }
                // Called for every id, the refresh id included; the view model decides what each
                // id does.
                viewModel.activeButtonMapController(itemId)
            }
                .clip(CircleShape)
                .background(Color.White)
                .width(42.dp) // نسبت 1:1
                .height(42.dp),
            contentAlignment = Alignment.Center
        ) {
            // لایه داخلی با کمی فاصله از حاشیه و گوشه‌های کمی گرد
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(5.dp)
                    .clip(RoundedCornerShape(5.dp)) // گوشه‌های کمی گرد
                    .background(Color.White),
                contentAlignment = Alignment.Center
            ) {
                // With the defaults, isText and isIconWithText both false, the plain-icon branch
                // is taken.
                if (!isText) {
                    // Needs a non-empty textIcon as well. Example: isIconWithText true with
                    // textIcon "" falls through to the plain icon or spinner.
                    if (isIconWithText && textIcon.length > 0) {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            uiState.activeButtonMapController
                            Icon(
                                painter = painter,
                                contentDescription = "contentDescription",
                                modifier = Modifier.size(24.dp),
                                tint = appNewUiIconColor
                            )
                            Spacer(modifier = Modifier.height(0.dp))
                            // At 6sp, a label of more than a few characters will not fit inside
                            // the 42dp disc.
                            Text(
                                text =textIcon,
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.labelSmall.copy(
                                    color = Color.DarkGray,
                                    fontSize = 6.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            )
                        }
                    } else {
                        // True only during runManualLoading's one second, and only for the refresh
                        // button, since no other id starts it.
                        if (isLoadingFake.value) {
                            CircularProgressIndicator(
                                modifier = Modifier.padding(6.dp),
                                color = appNewUiPrimaryColor
                            )
                        } else {
                            uiState.activeButtonMapController
                            Icon(
                                painter = painter,
                                contentDescription = "contentDescription",
                                modifier = Modifier.size(20.dp),
                                tint = appNewUiIconColor
                            )
                        }
                    }
                }
            }
        }
    }
}

// Two map-controller buttons, each with an icon, stacked in a column inside a
// centred circular frame. A tap reports the button's item id to the view model.
@Composable
fun DoubleButtonMapControllerComponent(
    mapController: IMapController,
    icon1: Painter,
    icon2: Painter, viewModel: LiveLocationViewModel, uiState: LiveLocationUiState, firstItemId: Int, secondItemId: Int
) {

    // 4dp vertical padding, compared with 2dp for single buttons, adds extra space around the
    // taller control.
    Box(
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 4.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // CircleShape uses 50% corners, so on this 40×80dp box it draws a pill with 20dp round
        // ends, not a circle.
        Box(
            modifier = Modifier
                .shadow(5.dp, shape = CircleShape, clip = true)
                .clip(CircleShape)
                .background(Color.White)
                .width(width = 40.dp)
                .height(height = 80.dp),
            contentAlignment = Alignment.Center,

            ) {
            // Fills the pill so the two weighted halves below share its 80dp height.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Each half carries its own clickable, so a tap reports only that half's id. The
                // split falls at the divider, each half weighted equally.
                Box(
                    modifier = Modifier
                        .clickable(
                            onClick = {

                                viewModel.activeButtonMapController(firstItemId)


                            }
                        )
                        .weight(1f)
                        .fillMaxSize()
                        .weight(1f)
                        .padding(5.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(Color.White),
                    contentAlignment = Alignment.Center,
                ) {

                    // A fixed 20dp size matches the single buttons, so icons look the same across
                    // the control column.
                    Icon(
                        painter = icon1,

                        contentDescription = "contentDescription",
                        modifier = Modifier.size(20.dp),
                        tint = appNewUiIconColor
                    )
                }
                // The 0.5dp line takes its space out of the 80dp before the weighted halves divide
                // the remainder.
                Divider(
                    modifier = Modifier
                        .padding(horizontal = 2.dp),
                    thickness = 0.5.dp,
                    color = Color.Gray
                )
                // Second icon
                Box(
                    modifier = Modifier
                        .clickable(
                            onClick = {

                                viewModel.activeButtonMapController(secondItemId)

                            }
                        )
                        .fillMaxSize()
                        .weight(1f)
                        .padding(5.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(Color.White),
                    contentAlignment = Alignment.Center,
                ) {
                    // Tapping anywhere in the lower half, not only on the icon, reports
                    // secondItemId.
                    Icon(
                        painter = icon2,
                        contentDescription = "contentDescription",
                        modifier = Modifier.size(20.dp),
                        tint = appNewUiIconColor
                    )
                }


            }
        }


    }

}

// Shows the info sheet, or otherwise the grid of selectable map layers.
@Composable
fun ModalBottomSheetContent(
    viewModel: LiveLocationViewModel,
    uiState: LiveLocationUiState
) {
    // Only the exact text "info" selects the info view; "" or any other value gives the layer
    // grid.
    if (uiState.typeOfBottomSheet.value=="info") {
        InfoWindowsBottomSheet(viewModel, uiState)
    } else {
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Lazy, so only rows in view are composed. The spacer, label and grid scroll together
            // as one list.
            LazyColumn {
                item {
                    SheetSpacer()
                }
                item {
                    SheetLabel(text = stringResource(id = R.string.type_of_map))
                }
                // Each map layer entry is its key and its image. The entry whose key equals
                // activeItemMapLayer is highlighted. Picking one stores its id and resets typeOfBottomSheet to "", so
                // the grid, not the info view, shows next time.
                gridItems(
                    data = AppListMapLayer.mapLayerIcon.toList(),
                    nColumns = 3,
                    horizontalArrangement = Arrangement.Center,
                    language = "fa",
                    itemContent = {
                        val imageResource = it.second
                        val resIdDescription = it.first
                        SheetMapLayerButton(
                            imageRes = imageResource,
                            resId = resIdDescription,
                            isSelected = it.first == uiState.activeItemMapLayer
                        ) { id ->
                            viewModel.updateUiState(
                                selectedMapLayer = id,
                                typeOfBottomSheet ="",
                            )
                        }
                    }
                )
            }
        }
    }

}

// Bottom sheet with the selected device's name, status, type, last position and coordinate.
@Composable
private fun InfoWindowsBottomSheet(
    model: LiveLocationViewModel,
    state: LiveLocationUiState
) {

    // Captured here because the routing button's onClick is not composable and cannot read
    // LocalContext itself.
    val context = LocalContext.current
    // Converted on every recomposition from the value in state.modelDevices; every field below
    // comes from this one object.
    val listDevices = model.getListDevices(state.modelDevices.value)
    // Keeps only the entry whose key equals the device's type. A null type matches only a null
    // key, and an unknown type leaves the map empty.
    val coordinateType = AppList.coordinateTypes.filterKeys { it == listDevices.data?.type }

    // With no matching entry, firstOrNull() gives null, and toString() turns that into the text
    // "null" on the type card.
    val type = coordinateType.values.firstOrNull().toString()

    // A missing fixed_at is passed as "", so the converter decides what an empty date shows. The
    // true flag is passed unchanged.
    val lastPosition =
        CalenderController.convertGregorianDateToPersian(listDevices.data?.fixed_at ?: "", true)

    // A missing location becomes 0.0 for both parts, so the card shows the rounding of zero, not
    // an empty value.
    val roundLatitude = NumberController.roundDoubleNumber6Digit(
        listDevices.data?.location?.latitude ?: 0.0
    ).toString()
    val roundLongitude = NumberController.roundDoubleNumber6Digit(
        listDevices.data?.location?.longitude ?: 0.0
    ).toString()
    // Joined with a comma and no space, for example latitude 35.5 and longitude 51.25 give
    // "35.5,51.25".
    val coordinate = "$roundLatitude,$roundLongitude"
    // The status name is turned into a String before the lookup, so a missing one arrives as the
    // text "null".
    val statusOfDevices = model.getStatusOfDevices(
        listDevices.data?.status?.name.toString()
    )
    //----------------------------------------------------
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopCenter
    ) {
        // Rows are stacked top to bottom: name and status label, IMEI and status value, the info
        // cards, then the routing button.
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            //----------------------------------------------------
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                //----------------------------------------------------
                Row(
                    modifier = Modifier.weight(1f)
                ) {
                    //----------------------------------------------------
                    AppText(
                        text = listDevices.name.toString(),
                        color = Color.DarkGray,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleSmall
                    )
                    //----------------------------------------------------
                }
                // Equal weight with the name row splits the width in half; this half is
                // right-aligned by End in left-to-right layout.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    //----------------------------------------------------
                    Icon(
                        painter = painterResource(R.drawable.ref_status),
                        contentDescription = "",
                        modifier = Modifier.size(25.dp),
                        tint = appNewUiIconColor
                    )
                    // 5dp gap between the status icon and its label.
                    Spacer(modifier = Modifier.width(5.dp))
                    //----------------------------------------------------
                    AppText(
                        text = stringResource(id = R.string.status),
                        color = Color.Gray,
                        style = MaterialTheme.typography.titleSmall
                    )
                    //----------------------------------------------------
                }
            }
            // Separates the title row from the IMEI and status row.
            Spacer(modifier = Modifier.height(12.dp))
            //----------------------------------------------------
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                //----------------------------------------------------
                Row(
                    modifier = Modifier.weight(1f)
                ) {
                    //----------------------------------------------------
                    AppText(
                        text = listDevices.imei.toString(),
                        color = Color.Gray,
                        style = MaterialTheme.typography.titleSmall
                    )
                    //----------------------------------------------------
                }
                // Same half-width split as the label row above, so the status value lines up under
                // its label.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    //----------------------------------------------------
                    AppText(
                        text = statusOfDevices,
                        color = Color.DarkGray,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium
                    )
                    //----------------------------------------------------
                }
            }
            //----------------------------------------------------
            Spacer(modifier = Modifier.height(20.dp))
            //----------------------------------------------------
            LazyRow(modifier = Modifier.padding(horizontal = 10.dp)) {
                // Cards are laid out type, last position, coordinate, and scroll sideways when
                // wider than the sheet.
                item {
                    // Receives the text "null" when the type has no entry in coordinateTypes.
                    typeItem(type)
                }
                item {
                    // Shows whatever convertGregorianDateToPersian returned for the device's
                    // fixed_at.
                    lastPositionItem(lastPosition)
                }
                item {
                    // Always has a value, since missing coordinates fall back to 0.0.
                    coordinateItem(coordinate)
                }
            }
            //----------------------------------------------------
            Spacer(modifier = Modifier.height(25.dp))
            //----------------------------------------------------
            CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")) {
                // Runs under a forced "en" direction, so Start means left for the button row
                // regardless of app language.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.BottomCenter
                ) {

                    // The routing button is the only child, and weight(1f) stretches it to the
                    // full width less 10dp on each side.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 10.dp, top = 0.dp, end = 10.dp, bottom = 0.dp),
                        horizontalArrangement = Arrangement.Start
                    ) {
                        //----------------------------------------------------
                        AppButton(
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(containerColor = appNewUiPrimaryColor),
                            content = {
                                AppText(
                                    text = stringResource(id = R.string.routing)
                                )
                            },
                            onClick = {
                                InfoWindowClick(context, listDevices)
                            }
                        )
                    }
                }
            }
            // Inside a Column, a width-only spacer adds no vertical space.
            Spacer(modifier = Modifier.width(5.dp))
        }
    }
}


/** The refresh button's loader: shown for a second while the next request goes out. */
private suspend fun runManualLoading(isLoadingFake: MutableState<Boolean>) {
    // The flag is cleared by time alone; nothing here waits for the refresh to finish, so a slow
    // response can outlast the spinner.
    isLoadingFake.value = true
    delay(1000)
    isLoadingFake.value = false
}

/**
 * The 10dp gap above the layer sheet's title.
 */
@Composable
private fun SheetSpacer() {
    Spacer(modifier = Modifier.height(10.dp))
}

/** The map-layer sheet's title. */
@Composable
private fun SheetLabel(text: String) {
    // Centred, with 10dp padding all round, above the three-column layer grid.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp),
        contentAlignment = Alignment.Center
    ) {
        AppText(
            text = text,
            color = appNewUiGrayColor2,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )
    }
}

/** One map layer of the grid: its image and name (resId is the layer's key), marked while selected. */
@Composable
private fun SheetMapLayerButton(
    imageRes: Int,
    resId: String,
    isSelected: Boolean,
    onClick: (String) -> Unit
) {
    // Looks up the title by the layer key. A key missing from the translation map leaves both the
    // label and the content description empty.
    val title = AppListMapLayer.mapLayerPersianTranslate(LocalContext.current)[resId] ?: ""
    // Modifier order matters: the outer 10dp padding stays outside the rounded highlight, while
    // the click ripple and the inner 6dp padding fall inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp)
            .clip(RoundedCornerShape(7.dp))
            .background(if (isSelected) AppColorLightBlue2 else Color.Transparent)
            .clickable { onClick(resId) }
            .padding(6.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Color.Unspecified keeps the layer image's own colours instead of tinting it.
        Icon(
            painter = painterResource(id = imageRes),
            contentDescription = title,
            modifier = Modifier.size(25.dp),
            tint = Color.Unspecified
        )
        Spacer(modifier = Modifier.height(4.dp))
        // Long layer names wrap to at most two lines under the icon.
        AppText(
            text = title,
            color = Color.DarkGray,
            style = MaterialTheme.typography.labelSmall,
            textAlign = TextAlign.Center,
            maxLines = 2
        )
    }
}

/** The routing button: hands the device's position to the navigation apps. */
private fun InfoWindowClick(context: Context, listDevices: ListDevices) {
    // Latitude always reaches the intent as text, "null" when absent, while a missing longitude is
    // passed as null.
    IntentController.intentToAllNavigationApplication(
        context,
        listDevices.data?.location?.latitude.toString(),
        listDevices.data?.location?.longitude?.toString()
    )
}

/**
 * The type card, using the same location icon as the coordinate card.
 */
@Composable
private fun typeItem(type: String) {
    // The label text comes from R.string.type2; the value is the type text worked out in
    // InfoWindowsBottomSheet.
    InfoCard(R.drawable.ref_location, stringResource(R.string.type2), type)
}

/**
 * The last-position card, showing the converted fix time.
 */
@Composable
private fun lastPositionItem(lastPosition: String) {
    // Uses the calendar icon, so the fix time card stands apart from the two location cards.
    InfoCard(R.drawable.ref_calender, stringResource(R.string.last_position), lastPosition)
}

/**
 * The coordinate card, showing the comma-joined latitude and longitude.
 */
@Composable
private fun coordinateItem(coordinate: String) {
    // Shows the rounded pair, or the rounding of zero when no location is known.
    InfoCard(R.drawable.ref_location, stringResource(R.string.coordinates), coordinate)
}
