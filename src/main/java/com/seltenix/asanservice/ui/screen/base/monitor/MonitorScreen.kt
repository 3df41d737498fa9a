/*
 * Builds the monitor screen: a full-screen osmdroid map under a bottom-sheet scaffold, with
 * floating map controls, two alert dialogs, a modal bottom sheet and a top-aligned snackbar. All
 * composables read one state snapshot collected from viewModel.uiState. They also read and write
 * MutableState flags kept inside that state object, so closing a dialog or sheet is just a write
 * to its flag. When the map loads, its MapView and controller are captured and handed to
 * viewModel.initializeData. The control overlay appears only after the controller is set. Back
 * presses collapse an expanded sheet first, and otherwise need a second press within two seconds
 * before the system handles them.
 */
package com.seltenix.asanservice.ui.screen.base.monitor

import android.content.Intent
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.SnackbarHost
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.ui.component.BackPress
import com.seltenix.asanservice.ui.component.common.AppSnackBarTertiaryResponseMessageTypeThree
import com.seltenix.asanservice.ui.component.custom.CustomArcShapeDialog
import com.seltenix.asanservice.ui.component.osm.mapview.AppMapView
import com.seltenix.asanservice.ui.navigation.TopLevelDestination
import com.seltenix.asanservice.ui.screen.base.monitor.component.MonitorBottomSheetDragHandle
import com.seltenix.asanservice.ui.screen.base.monitor.component.MonitorBottomSheetScaffold
import com.seltenix.asanservice.ui.screen.base.monitor.component.MonitorDoubleButtonMapControllerComponent
import com.seltenix.asanservice.ui.screen.base.monitor.component.MonitorListDevicesSearchableComponent
import com.seltenix.asanservice.ui.screen.base.monitor.component.MonitorModalBottomSheet as MonitorModalBottomSheetComponent
import com.seltenix.asanservice.ui.screen.base.monitor.component.MonitorSearchMapComponent
import com.seltenix.asanservice.ui.screen.base.monitor.component.MonitorSingleButtonMapControllerComponent
import com.seltenix.asanservice.ui.screen.guide.GuideActivity
import com.seltenix.asanservice.ui.theme.appInfoDialogColor
import com.seltenix.asanservice.ui.theme.red700
import com.seltenix.asanservice.utils.osm.TileProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.osmdroid.api.IMapController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Polygon

/**
 * Entry point for the screen. changeScreen receives a route string such as
 * TopLevelDestination.DevicesScreen.route and is passed down to every part that can navigate away.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MonitorScreen(
    viewModel: MonitorScreenViewMode = hiltViewModel(),
    changeScreen: (String) -> Unit
) {
    // collectAsState recomposes this function on every new uiState emission, and each check below
    // reads that snapshot.
    val state by viewModel.uiState.collectAsState()

    // This runs during composition rather than in an effect, so the flag is reset right after the
    // start so that the next recomposition does not launch GuideActivity again. The reset also
    // happens when the context is not a ComponentActivity, in which case nothing is started.
    if (state.navigateToNextActivity) {
        val context = LocalContext.current
        val activity = context as? ComponentActivity
        if (activity != null) {
            val intent = Intent(activity, GuideActivity::class.java)
            // GuideActivity receives the string extra "type" with the value "monitor".
            intent.putExtra("type" , "monitor")
            activity.startActivity(intent)
        }
        viewModel.navigateToNextActivity(false)
    }

    // Registers the screen's back-press behaviour, which depends on the scaffold sheet state kept
    // in the view model.
    MonitorBackPressHandle(viewModel, state)

    // The peek height shows just the drag handle, whose tap expands or collapses the sheet.
    BottomSheetScaffold(
        sheetContent = {
            MonitorBottomSheetScaffold(viewModel, state, changeScreen)
        },
        sheetShape = BottomSheetDefaults.HiddenShape,
        sheetPeekHeight = 60.dp,
        scaffoldState = viewModel.bottomSheetScaffoldState,
        sheetDragHandle = { MonitorBottomSheetDragHandle(viewModel, state) },
        sheetShadowElevation = 15.dp,
        sheetTonalElevation = 15.dp,
    ) {
        // The content behind the sheet, which is the map and its control overlay.
        MonitorMainScreen(viewModel, state, changeScreen)
    }

    // The dialogs and the modal sheet are composed after the scaffold so that they appear above
    // it. Each one renders only while its flag in uiState is true.
    MonitorDialogManagement(viewModel, state, changeScreen)
    MonitorModalBottomSheet(viewModel, state)

    // Composed last so the snackbar draws over everything, and the TopCenter Box puts it at the
    // top of the screen. The content ignores the SnackbarData and reads status and message from
    // state, and its onDismiss does nothing.
    SnackbarHost(viewModel.snackBarHostState) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
            AppSnackBarTertiaryResponseMessageTypeThree(
                status = state.status,
                message = state.message,
                onDismiss = { })
        }
    }
}

/**
 * Reads the dialog flags straight from the MutableState fields of uiState and writes them back. A
 * write recomposes this function and removes the dialog. It also attaches a lifecycle logger.
 */
@Composable
private fun MonitorDialogManagement(
    viewModel: MonitorScreenViewMode,
    uiState: MonitorScreenUiState,
    changeScreen: (String) -> Unit
) {

    // Reading .value subscribes this composable, so the viewModel setting the flag is enough to
    // show the dialog.
    if (uiState.showExpirationTimeDialog.value) {
        // The expiration dialog takes precedence over the empty location one.
        uiState.showEmptyLocationDevice.value = false
        // Only onClick clears the flag. Because onDismissRequest is empty, the flag stays true
        // and the dialog keeps being composed after a dismiss attempt.
        CustomArcShapeDialog(
            title = stringResource(R.string.device_expire_alert),
            des = "",
            titleButton = stringResource(R.string.renew),
            colorBackgroundIcon = red700,
            icon = Icons.Rounded.Warning,
            iconColor = Color.White,
            type = "simple",
            height = 260.dp,
            dismissOnBackPress = true,
            onDismissRequest = { },
            onClick = {
                changeScreen(TopLevelDestination.DevicesScreen.route)
                uiState.showExpirationTimeDialog.value = false
            }
        )
    }

    if (uiState.showEmptyLocationDevice.value) {
        // This dialog is likewise cleared only through onClick.
        CustomArcShapeDialog(
            title = stringResource(R.string.empty_location_alert),
            des = "",
            titleButton = "\u0648\u06cc\u0631\u0627\u06cc\u0634 \u062f\u0633\u062a\u06af\u0627\u0647",
            colorBackgroundIcon = appInfoDialogColor,
            icon = Icons.Rounded.Info,
            iconColor = Color.White,
            type = "simple",
            height = 260.dp,
            onClick = {
                changeScreen(TopLevelDestination.DevicesScreen.route)
                uiState.showEmptyLocationDevice.value = false
            }
        )
    }

    // Used as the effect key, so if the owner changes the old observer is removed before a new one
    // is added.
    val lifecycleOwner = LocalLifecycleOwner.current

    // Logs the lifecycle events of the hosting owner while this composable is active.
    DisposableEffect(lifecycleOwner) {
        // Each Lifecycle.Event maps to one log line with its name under the tag "____COMPOSE_TAG".
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> Log.i("____COMPOSE_TAG", "ON_START")
                Lifecycle.Event.ON_STOP -> Log.i("____COMPOSE_TAG", "ON_STOP")
                Lifecycle.Event.ON_ANY -> Log.i("____COMPOSE_TAG", "ON_ANY")
                Lifecycle.Event.ON_DESTROY -> Log.i("____COMPOSE_TAG", "ON_DESTROY")
                Lifecycle.Event.ON_PAUSE -> Log.i("____COMPOSE_TAG", "ON_PAUSE")
                Lifecycle.Event.ON_RESUME -> Log.i("____COMPOSE_TAG", "ON_RESUME")
                Lifecycle.Event.ON_CREATE -> Log.i("____COMPOSE_TAG", "ON_CREATE")
            }
        }
        // A newly added observer is brought up to the owner's current state. For a resumed owner,
        // ON_CREATE, ON_START and ON_RESUME are therefore logged as soon as this is added.
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose keeps it from outliving the composition. Without this,
        // each re-entry would add another logger.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

/**
 * A two-state machine over BackPress. Example with the sheet collapsed: a press at 0 ms finds
 * Idle, sets InitialTouch and asks for the exit snackbar. That disables the handler, so a press at
 * 1500 ms goes to the next back callback. At 2000 ms the effect sets Idle again and the next press
 * starts over.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MonitorBackPressHandle(viewModel: MonitorScreenViewMode , uiState: MonitorScreenUiState) {

    val coroutineScope = rememberCoroutineScope()

    // Both values survive recomposition through remember, but they are reset whenever this
    // composable leaves and re-enters composition.
    val backPressState = remember { mutableStateOf<BackPress>(BackPress.Idle) }
    val showToast = remember { mutableStateOf(false) }

    // The snackbar request is made in composition because stringResource has to be resolved there.
    // The flag is cleared right away so that one back press produces one call. "help.txt" is
    // passed through as given.
    if (showToast.value) {
        viewModel.showSnackBar(
            stringResource(R.string.alert_exit_app),
            "help.txt"
        )
        showToast.value = false
    }

    // Reading the value here and using it as the effect key restarts the effect on every
    // transition. The restart caused by the return to Idle does nothing.
    val backPressed = backPressState.value

    // A second back press within two seconds of the first one is passed on to the system.
    LaunchedEffect(key1 = backPressed) {
        // Only the InitialTouch state starts the two-second timer. If the key changes before the
        // delay ends, the coroutine is cancelled and the reset is skipped.
        if (backPressState.value == BackPress.InitialTouch) {
            delay(timeMillis = 2000)
            backPressState.value = BackPress.Idle
        }

    }

    // While the sheet is expanded the handler stays enabled even in the InitialTouch window, so
    // that press collapses the sheet instead of leaving the screen.
    BackHandler(enabled = backPressState.value == BackPress.Idle ||
            viewModel.bottomSheetScaffoldState.bottomSheetState.currentValue == SheetValue.Expanded) {

        // An expanded sheet always takes the press first, even inside the two-second window.
        // partialExpand folds it back to its drag handle.
        if (viewModel.bottomSheetScaffoldState.bottomSheetState.currentValue == SheetValue.Expanded) {
            // partialExpand suspends while it animates, so it runs in the remembered scope tied to
            // this composable rather than in the click callback.
            coroutineScope.launch {
                viewModel.bottomSheetScaffoldState.bottomSheetState.partialExpand()
            }
        } else {
            // Setting InitialTouch disables the handler and starts the timer in the effect above.
            backPressState.value = BackPress.InitialTouch
            showToast.value = true
        }


    }



}

/**
 * Wraps the map in a full-size white Column that centres its single child.
 */
@Composable
private fun MonitorMainScreen(viewModel: MonitorScreenViewMode,
                              uiState: MonitorScreenUiState,
                              changeScreen: (String) -> Unit) {

    Box(
        Modifier
            .fillMaxSize()
    ) {
        Column(
            Modifier
                .fillMaxSize()
                .background(Color.White),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Box(Modifier) {
                MonitorMapScreen(viewModel, uiState, changeScreen)
            }
        }
    }
}

/**
 * Shows the view model's modal sheet only while showBottomSheet is true.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MonitorModalBottomSheet(viewModel: MonitorScreenViewMode,
                                    uiState: MonitorScreenUiState
) {
    // The sheet state is remembered outside the if, so it persists between showings.
    // skipPartiallyExpanded opens the sheet straight to its full content height.
    val monitorModalBottomSheetState =
        rememberModalBottomSheetState(skipPartiallyExpanded = true)

    if (uiState.showBottomSheet.value) {

        Box(modifier = Modifier) {
            // This Box dims the screen at 60% black, because the sheet's own scrimColor below is
            // transparent.
            Box(Modifier
                .fillMaxSize()
                .background(color = Color.Black.copy(alpha = 0.6F)))
            // Dismissing clears barrier data, removes map overlays and then calls
            // toggleModalBottomSheet(null), in that order. The sheet disappears only when
            // showBottomSheet turns false.
            ModalBottomSheet(
                onDismissRequest = {
                    viewModel.clearBarrierData()
                    viewModel.removeAllMapOverly()
                    viewModel.toggleModalBottomSheet(null)
                },
                sheetState = monitorModalBottomSheetState,
                containerColor = Color.White,
                tonalElevation = 4.dp,
                scrimColor = Color.Transparent,
                windowInsets = WindowInsets(0, 0, 0, 0),
                content = {
                    Box(
                        Modifier
                            .wrapContentHeight()
                            .navigationBarsPadding()
                    ) {
                        MonitorModalBottomSheetComponent(viewModel,
                            uiState
                        )
                    }
                }
            )
        }
    }
}

/**
 * Holds the loaded MapView and its controller in remembered state. AppMapView's onLoad hands them
 * to the view model, and its onDispose resets the view model's map flags.
 */
@Composable
private fun MonitorMapScreen(
    viewModel: MonitorScreenViewMode,
    uiState: MonitorScreenUiState,
    changeScreen: (String) -> Unit
) {

    val context = LocalContext.current

    val mapViewState = remember { mutableStateOf<MapView?>(null) }
    val mapController = remember { mutableStateOf<IMapController?>(null) }

    // Re-applies the tile source whenever mapName changes. If the map has not loaded yet, the call
    // is skipped, and the effect does not run again until mapName changes.
    LaunchedEffect(uiState.mapName) {
        mapViewState.value?.let {
            TileProvider.setTileSource(it, uiState.mapName)
        }
    }

    Box {

        // This scope is passed to initializeData and is cancelled when this Box leaves
        // composition.
        val coroutineScope = rememberCoroutineScope()

        AppMapView(
            locationCallback = uiState.locationCallback,
            fusedLocationClient = uiState.fusedLocationClient,
            locationRequiredAndPermissionsGranted = uiState.locationRequiredAndPermissionsGranted.value,
            onDispose = {
                viewModel.initialized = false
                viewModel.initizlizeBondingBox = false
                viewModel.cancelJob()
            },
            onLoad = {
                mapViewState.value = it

                mapViewState.value?.let {

                    mapController.value = mapViewState.value?.controller
                    // mapViewState.value was assigned just above, inside this let, so the !! reads
                    // a non-null value. The polygon is a new empty Polygon, type is an empty
                    // string, and the car_marker drawable is loaded without a theme.
                    viewModel.initializeData(mapView = mapViewState.value!!,
                        mapController = mapController.value,
                        polygon = Polygon(), type = "", resources = context.resources,
                        originalDrawable = context.resources.getDrawable(R.drawable.car_marker, null),
                        context = context,
                        coroutineScope = coroutineScope)
                }
            })
    }

    // Composed after the map Box so the controls sit above the map. It receives the controller
    // state, which is null until the map loads.
    MapController(viewModel, uiState, mapController.value, changeScreen)

}

/**
 * Lays out the floating controls: a search field over a top-left button column, and a bottom-end
 * group with location buttons and the device list. Every button gets an integer runTimeClick code
 * that is passed through as given.
 */
@Composable
private fun MapController(
    viewModel: MonitorScreenViewMode, uiState: MonitorScreenUiState,
    mapController: IMapController?,
    changeScreen: (String) -> Unit
) {

    // A null controller means the map has not loaded yet, so no control is drawn before that.
    if (mapController != null) {

        // The 80 dp bottom padding is larger than the 60 dp sheet peek height set in
        // MonitorScreen, so the bottom-end group stays above the collapsed sheet.
        Box(
            Modifier
                .fillMaxSize()
                .navigationBarsPadding()
                .statusBarsPadding()
                .padding(start = 10.dp, end = 10.dp,
                    bottom = 80.dp)
        ) {

            Column {
                MonitorSearchMapComponent(viewModel = viewModel, uiState, changeScreen)

                Spacer(modifier = Modifier.height(10.dp))

                // This column is laid out under AppDirection's "en" property. Start alignment and
                // arrangement in it resolve against that property rather than the surrounding one.
                CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")) {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            MonitorSingleButtonMapControllerComponent(
                                mapController = mapController,
                                icon = painterResource(id = R.drawable.baseline_info_outline_24),
                                viewModel = viewModel, uiState,
                                runTimeClick = 200
                            )

                            MonitorSingleButtonMapControllerComponent(
                                mapController = mapController,
                                icon = painterResource(id = R.drawable.ic_baseline_refresh_24),
                                viewModel = viewModel, uiState,
                                runTimeClick = 100
                            )

                            MonitorSingleButtonMapControllerComponent(
                                mapController = mapController,
                                icon = painterResource(id = R.drawable.ref_map_layer),
                                viewModel = viewModel, uiState,
                                runTimeClick = 0
                            )

                            // One component draws two buttons, add and remove, with codes 2 and
                            // 22.
                            MonitorDoubleButtonMapControllerComponent(
                                mapController = mapController,
                                icon1 = painterResource(id = R.drawable.ic_baseline_add_24),
                                icon2 = painterResource(id = R.drawable.ic_baseline_remove_24),
                                viewModel = viewModel, uiState,
                                runTimeClick1 = 2,
                                runTimeClick2 = 22

                            )

                            MonitorSingleButtonMapControllerComponent(
                                mapController = mapController,
                                icon = painterResource(id = R.drawable.ref_draw),
                                viewModel = viewModel, uiState,
                                runTimeClick = 3
                            )

                            // This is the only single button that passes the extra trailing true
                            // argument.
                            MonitorSingleButtonMapControllerComponent(
                                mapController = mapController,
                                icon = painterResource(id = R.drawable.bimappin),
                                viewModel = viewModel,
                                uiState,
                                runTimeClick = 444,
                                true
                            )

                            // The geo-fence pair, with codes 4 and 44, is present only while
                            // showFenceIcon is true.
                            if(uiState.showFenceIcon.value){
                                MonitorDoubleButtonMapControllerComponent(
                                    mapController = mapController,
                                    icon1 = painterResource(id = R.drawable.ref_geo_fences),
                                    icon2 = painterResource(id = R.drawable.ref_circle_geo_fences),
                                    viewModel = viewModel, uiState,
                                    4,
                                    44
                                )
                            }

                        }
                    }
                }
            }

            // The bottom group uses the "fa" direction property, unlike the "en" column above, so
            // its Start alignment resolves under that setting.
            CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("fa")) {

                // Aligned to the bottom-end corner of the padded outer Box, with 5 dp of extra
                // vertical padding.
                Box(
                    Modifier
                        .align(Alignment.BottomEnd)
                        .padding(vertical = 5.dp)
                ) {

                    Column(
                        Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.Start) {

                        MonitorSingleButtonMapControllerComponent(
                            mapController = mapController,
                            icon = painterResource(id = R.drawable.ref_location),
                            viewModel = viewModel, uiState,
                            runTimeClick = 5
                        )

                        MonitorSingleButtonMapControllerComponent(
                            mapController = mapController,
                            icon = painterResource(id = R.drawable.ref_my_location),
                            viewModel = viewModel, uiState,
                            runTimeClick = 55
                        )

                        Spacer(modifier = Modifier.height(10.dp))


                        // The searchable device list sits under the location buttons, separated by
                        // the 10 dp spacer.
                        MonitorListDevicesSearchableComponent(viewModel = viewModel, uiState)

                    }
                }

            }
        }
    }
}
