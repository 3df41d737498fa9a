/*
 * Builds the history screen: a map on top, a bottom panel below it, floating map buttons, a modal
 * sheet and snackbars, all drawn from the single HistoryScreenUiState that HistoryScreenViewModel
 * exposes. Composables only read that state and send clicks back to view-model methods such as
 * changeTypeOfBottomSheetScaffold, toggleModalBottomSheet, activeButtonMapController, mapZoomIn,
 * mapZoomOut and mapLayerItemClick. The string in typeOfScaffoldBottomSheet ("primary" or
 * "secondary") chooses the panel, the bottom padding, the shared bottom bar's visibility, the
 * back-press handling and the back-handle button. The map reaches the view model through
 * AppMapView's onLoad, which stores the MapView and its controller in Compose state and calls
 * initializeData. The floating buttons appear only once that controller exists.
 */
package com.seltenix.asanservice.ui.screen.base.history

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHost
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.local.AppListMapLayer
import com.seltenix.asanservice.ui.component.common.AppIcons
import com.seltenix.asanservice.ui.component.common.AppSnackBarTertiaryResponseMessageTypeThree
import com.seltenix.asanservice.ui.component.osm.mapview.AppMapView
import com.seltenix.asanservice.ui.screen.SharedViewModel
import com.seltenix.asanservice.ui.screen.base.history.component.HistoryModalBottomSheet
import com.seltenix.asanservice.ui.screen.base.history.component.PrimaryBottomSheetContent
import com.seltenix.asanservice.ui.screen.base.history.component.SecondaryBottomSheetContent
import com.seltenix.asanservice.ui.screen.guide.GuideActivity
import com.seltenix.asanservice.ui.theme.appColorGray0
import com.seltenix.asanservice.ui.theme.appNewUiBackgroundColor
import com.seltenix.asanservice.ui.theme.appNewUiIconColor
import com.seltenix.asanservice.ui.theme.appSecondaryLightColor
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp
import com.seltenix.asanservice.utils.keyboard.keyboardAsState
import com.seltenix.asanservice.utils.osm.TileProvider
import org.osmdroid.api.IMapController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Polygon

/**
 * History screen: the history map, its bottom sheets, the back handling and
 * the snackbar host, plus the navigation to the guide activity.
 */
@Composable
fun HistoryScreen(
    viewModel: HistoryScreenViewModel = hiltViewModel(),
    sharedViewModel: SharedViewModel = hiltViewModel(LocalContext.current as ComponentActivity)
) {
    // collectAsState without an initial value reads the flow's current value, so every new state
    // the view model emits recomposes the whole screen with the fresh snapshot.
    val uiState by viewModel.uiState.collectAsState()

    /** Navigate to next */
    if (uiState.navigateToNextActivity) {
        // When the flag is set, GuideActivity starts with the extra "type" set to "history". If
        // the context is not a ComponentActivity, the safe cast gives null and the start is
        // skipped, but the flag below is still cleared.
        val context = LocalContext.current
        val activity = context as? ComponentActivity
        val intent = Intent(activity, GuideActivity::class.java)
        intent.putExtra("type", "history")
        activity?.startActivity(intent)

        // Clearing the flag is what stops the next recomposition, which still sees the same
        // screen, from starting the guide a second time.
        viewModel.navigateToNextActivity(isClick = false)
    }

    // Only the exact string "primary" gets 80.dp; this is also the case in which the shared bottom
    // bar is made visible further down. "secondary" and any other value get 10.dp.
    val bottomPadding = if (uiState.typeOfScaffoldBottomSheet.value == "primary") {
        80.dp
    } else {
        10.dp
    }

    /** Handle back button press */
    HistoryBackHandler(sharedViewModel, viewModel, uiState)

    // Children are stacked in order: the map-and-panel column first, then the modal sheet, then
    // the snackbar host, which is drawn over everything else.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(appNewUiBackgroundColor)
        .navigationBarsPadding()
        .padding(bottom = bottomPadding)
    ) {

        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // With weight(1f) the map box gets whatever height the bottom panel leaves over, so a
            // taller panel shrinks the map. Only its bottom corners are rounded, where it meets
            // the panel.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f) // This ensures Box takes all remaining space
                    .clip(
                        RoundedCornerShape(
                            topStart = 0.dp,
                            topEnd = 0.dp,
                            bottomEnd = 20.dp,
                            bottomStart = 20.dp
                        )
                    )
            ) {
                /** History Screen Content */
                MapHistoryScreen(
                    viewModel = viewModel,
                    uiState = uiState
                )
            }

            // Bottom Sheet based on state
            if (uiState.typeOfScaffoldBottomSheet.value == "primary") {

                // In "primary" the shared bottom bar is turned on and, in "secondary", it is
                // turned off. For any other value neither panel is drawn and the bar keeps
                // whatever visibility it last had.
                sharedViewModel.setBottomBarVisible(true)

                // The primary panel is drawn as a white card with 20dp corners and a 5dp shadow,
                // inset 5dp at the sides and 8dp below the map.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 5.dp, top = 8.dp, end = 5.dp)
                        .shadow(
                            elevation = 5.dp, shape = roundedCorner20Dp, clip = true,
                        )
                        .clip(roundedCorner20Dp)
                        .background(Color.White, roundedCorner20Dp)
                ) {

                    // Compose your bottom sheet content here
                    PrimaryBottomSheetContent(
                        model = viewModel,
                        state = uiState,
                    )
                }
            } else if (uiState.typeOfScaffoldBottomSheet.value == "secondary") {

                sharedViewModel.setBottomBarVisible(false)

                // The secondary panel has no card styling of its own. Its onClick asks the view
                // model to toggle the modal sheet with the type "mapLayer".
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 5.dp, top = 8.dp, end = 5.dp)
                ) {

                    // Compose your bottom sheet content here
                    SecondaryBottomSheetContent(
                        viewModel = viewModel,
                        uiState = uiState,
                        onClick = { viewModel.toggleModalBottomSheet("mapLayer") }
                    )
                }
            }
        }

        /** Modal Bottom Sheet */
        ModalBottomSheetHistory(
            historyScreenViewModel = viewModel,
            uisState = uiState
        )

        // Snackbar host for global system messages
        SnackbarHost(hostState = viewModel.snackBarHostState) {
            // The snackbar content ignores the text in the host's SnackbarData and shows
            // uiState.status and uiState.message instead. It is pinned to the top centre of the
            // screen rather than the default bottom.
            Box(modifier = Modifier
                .fillMaxSize(),
                contentAlignment = Alignment.TopCenter
            ) {
                // HistoryScreenEmptyAction is passed as the dismiss handler, so dismissing the
                // snackbar here does not call back into the view model.
                AppSnackBarTertiaryResponseMessageTypeThree(status = uiState.status, message = uiState.message, onDismiss = HistoryScreenEmptyAction)
            }
        }
    }

}

/**
 * Puts the map and its floating buttons in two sibling boxes; the second is drawn over the first.
 * The map's view and controller live in remembered state, so they persist across recompositions
 * and are filled only when AppMapView reports that the map was created.
 */
@Composable
fun MapHistoryScreen(
    viewModel: HistoryScreenViewModel,
    uiState: HistoryScreenUiState
) {
    // The context is read here because the onLoad callback needs its resources for initializeData
    // and for the car marker drawable.
    val context = LocalContext.current
    // These are held as Compose state so that setting them in onLoad recomposes this screen and
    // hands the new controller to MapController.
    var mapView: MapView? by remember { mutableStateOf(null) }
    var mapController: IMapController? by remember {
        mutableStateOf(
            null
        )
    }

    // Keyed on mapName, the effect runs on first composition and again whenever the name changes.
    // If it runs before onLoad has set mapView, the let skips it, and the tile source is not
    // reapplied until mapName changes again.
    LaunchedEffect(uiState.mapName) {
        mapView?.let { TileProvider.setTileSource(it, uiState.mapName) }
    }
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // onDispose sets viewModel.initialized to false when the map view is torn down. onLoad
        // then hands the view model the new view, its controller, a fresh empty Polygon, an empty
        // type string and the car_marker drawable. The !! operators cannot fail there, because
        // mapView has just been assigned.
        AppMapView(
            onDispose = {
                viewModel.initialized = false
            },
            onLoad = { createdMapView ->
                mapView = createdMapView
                mapController = mapView!!.controller
                viewModel.initializeData(
                    mapView = mapView!!,
                    mapController = mapController,
                    polygon = Polygon(),
                    type = "",
                    resources = context.resources,
                    originalDrawable = context.resources.getDrawable(R.drawable.car_marker, null)
                )
            }
        )
    }
    // statusBarsPadding keeps the floating buttons below the status bar while the map itself draws
    // under it.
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

// Map control buttons, plus the map layer picker when it is shown.
@Composable
private fun MapController(
    model: HistoryScreenViewModel,
    state: HistoryScreenUiState,
    controller: IMapController?,
) {
    // Nothing is drawn until the controller is non-null, so no button can call a zoom method
    // before the map has loaded.
    controller?.let { it ->
        CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 4.dp, top = 12.dp, end = 4.dp)
            ) {
                Column {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The buttons are stacked in this column: the back handle (present only in
                        // some states), the info button with id 200, the layer button with id 0,
                        // and the zoom pair with ids 2 and 22.
                        Column {
                            BottomSheetScaffoldBackHandle(viewModel = model, uiState = state)

                            // A click only reports id 200 to activeButtonMapController; any effect
                            // beyond that is decided in the view model.
                            SingleButtonMapController(
                                it,
                                painterResource(id = R.drawable.baseline_info_outline_24),
                                model,
                                state,
                                200,
                            )

                            // Id 0 is reported the same way. Whatever the view model does with it,
                            // the layer list beside these buttons appears only while
                            // state.showMapLayer is true.
                            SingleButtonMapController(
                                it,
                                painterResource(id = R.drawable.ref_map_layer),
                                model,
                                state,
                                0,
                            )

                            DoubleButtonMapController(
                                it,
                                painterResource(id = R.drawable.ic_baseline_add_24),
                                painterResource(id = R.drawable.ic_baseline_remove_24),
                                model,
                                state,
                                2,
                                22,
                            )
                        }

                        // The layer list sits to the right of the button column, 150dp wide on a
                        // white rounded background, and it is rebuilt from the translated layer
                        // map on every recomposition.
                        if (state.showMapLayer) {
                            Spacer(modifier = Modifier.width(5.dp))
                            Box(
                                modifier = Modifier
                                    .padding(top = 5.dp)
                                    .width(150.dp)
                                    .background(Color.White, shape = RoundedCornerShape(4.dp))
                            ) {
                                Column(
                                    modifier = Modifier
                                        .padding(2.dp)
                                ) {
                                    // The active layer is drawn with inverted colours.
                                    AppListMapLayer.mapLayerPersianTranslate(LocalContext.current)
                                        .forEach { (key: String, item: String) ->
                                            Box(
                                                modifier = Modifier
                                                    .clickable {
                                                        // The clicked entry's key is passed to
                                                        // mapLayerItemClick. The same key is compared with
                                                        // state.activeItemMapLayer below to decide which
                                                        // entry is highlighted, so the highlight moves only
                                                        // once the view model updates that field.
                                                        model.mapLayerItemClick(key)
                                                    }
                                                    .padding(2.dp)
                                                    .fillMaxWidth(),
                                                contentAlignment = Alignment.CenterEnd
                                            ) {

                                                Box(
                                                    modifier = Modifier
                                                        .fillMaxWidth()
                                                        .background(
                                                            if (state.activeItemMapLayer == key)
                                                                appSecondaryLightColor
                                                            else
                                                                Color.White
                                                            ,
                                                            shape = RoundedCornerShape(4.dp)
                                                        ),
                                                    contentAlignment = Alignment.CenterEnd
                                                ) {
                                                    Text(
                                                        text = item,
                                                        modifier = Modifier.padding(
                                                            horizontal = 4.dp,
                                                            vertical = 5.dp,
                                                        ),
                                                        color = if (state.activeItemMapLayer == key)
                                                            Color.White
                                                        else
                                                            appSecondaryLightColor
                                                    )
                                                }

                                            }

                                            // A divider and a 2dp spacer follow each entry,
                                            // including the last one.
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

// A single round map-controller button: a clickable circle holding an icon.
@Composable
private fun SingleButtonMapController(
    mapController: IMapController,
    painter: Painter,
    viewModel: HistoryScreenViewModel,
    state: HistoryScreenUiState,
    itemId: Int
) {
    // The outer box adds 5dp of horizontal and 2dp of vertical spacing between stacked buttons.
    // The inner 42dp circle carries the shadow, the click and the white fill.
    Box(Modifier.padding(horizontal = 5.dp, vertical = 2.dp), contentAlignment = Alignment.TopStart) {
        // On click, the button's itemId is reported to activeButtonMapController; the controller
        // passed in is not used by this button.
        Box(
            Modifier
                .shadow(5.dp, shape = CircleShape, clip = true)
                .clickable(onClick = {
                    viewModel.activeButtonMapController(itemId)
                    when (itemId) {
                        1 -> {
                            viewModel.activeButtonMapController(itemId)
                        }
                    }
                })
                .clip(CircleShape)
                .background(Color.White)
                .width(42.dp)
                .height(42.dp),
            contentAlignment = Alignment.Center
        ) {
            // A 5dp inset box centres a 24dp icon inside the 42dp circle.
            Box(
                Modifier
                    .fillMaxSize()
                    .padding(5.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(Color.White),
                contentAlignment = Alignment.Center
            ) {
                val size = Modifier.size(24.dp)
                Icon(
                    painter,
                    contentDescription = "contentDescription",
                    modifier = size,
                    tint = if (state.activeButtonMapController == itemId) appNewUiIconColor else {
                        appNewUiIconColor
                    }
                )
            }
        }
    }

}

/**
 * Draws a 40x80 pill split into two equal clickable halves separated by a thin divider. Each half
 * first reports its id to activeButtonMapController. The first half zooms in only when firstItemId
 * is 2, and the second zooms out only when secondItemId is 22, so with the ids 2 and 22 passed
 * above, the top half zooms in and the bottom half zooms out through the given controller.
 */
@Composable
private fun DoubleButtonMapController(
    mapController: IMapController,
    icon1: Painter, icon2: Painter,
    viewModel: HistoryScreenViewModel, uiState: HistoryScreenUiState,
    firstItemId: Int, secondItemId: Int,
) {
    Box(
        modifier = Modifier.padding(horizontal = 5.dp, vertical = 4.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier = Modifier
                .shadow(5.dp, CircleShape, true)
                .clip(CircleShape)
                .background(Color.White)
                .width(40.dp)
                .height(80.dp),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                // weight(1f) inside the column gives each half 40dp of the 80dp pill. The click
                // area covers the whole half, not just the 22dp icon.
                Box(
                    modifier = Modifier
                        .clickable(onClick = {
                            viewModel.activeButtonMapController(firstItemId)
                            // id 2 is the zoom-in button
                            if (firstItemId == 2) viewModel.mapZoomIn(mapController)
                        })
                        .weight(1f)
                        .fillMaxSize()
                        .weight(1f)
                        .padding(5.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(Color.White),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = icon1,
                        contentDescription = "contentDescription",
                        modifier = Modifier.size(22.dp),
                        tint = appNewUiIconColor
                    )
                }
                // The half-dp gray divider is inset 2dp on each side so it stays inside the
                // rounded pill.
                Divider(
                    modifier = Modifier.padding(horizontal = 2.dp),
                    thickness = .5.dp, color = Color.Gray,
                )
                Box(
                    modifier = Modifier
                        .clickable(onClick = {
                            viewModel.activeButtonMapController(secondItemId)
                            // id 22 is the zoom-out button
                            if (secondItemId == 22) viewModel.mapZoomOut(
                                mapController
                            )
                        })
                        .fillMaxSize()
                        .weight(1f)
                        .padding(5.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(Color.White),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = icon2,
                        contentDescription = "contentDescription",
                        modifier = Modifier.size(22.dp),
                        tint = appNewUiIconColor
                    )
                }
            }
        }
    }
}

/**
 * Shows the modal sheet only while uiState.showBottomSheet is true. Dismissing it, by a swipe or a
 * tap outside, calls toggleModalBottomSheet with a null type, and the sheet disappears once the
 * view model clears that flag.
 */
@OptIn(
    ExperimentalMaterial3Api::class,
    ExperimentalMaterialApi::class
)
@Composable
private fun ModalBottomSheetHistory(
    historyScreenViewModel: HistoryScreenViewModel,
    uisState: HistoryScreenUiState
) {
    // skipPartiallyExpanded makes the sheet open fully instead of stopping at half height. The
    // state is remembered here, outside the if, so it survives between showings.
    val modalBottomSheetState =
        rememberModalBottomSheetState(
            skipPartiallyExpanded = true
        )
    if (uisState.showBottomSheet.value) {
        // WindowInsets(0.dp) stops the sheet from padding itself for system bars; the inner box
        // adds navigationBarsPadding instead, so only the content is lifted above the navigation
        // bar.
        ModalBottomSheet(
            onDismissRequest = {
                historyScreenViewModel.toggleModalBottomSheet(
                    type = null
                )
            },
            sheetState = modalBottomSheetState,
            containerColor = Color.White,
            tonalElevation = 4.dp,
            windowInsets = WindowInsets(0.dp)
        ) {
            val keyboard by keyboardAsState()
            val configuration = LocalConfiguration.current
            val targetHeight = configuration.screenHeightDp.dp / 2
            Box(
                modifier = Modifier
                    .wrapContentHeight()
                    .navigationBarsPadding(),
                contentAlignment = Alignment.TopStart
            ) {
                HistoryModalBottomSheet(
                    historyScreenViewModel,
                    uisState
                )
                // This host shares snackBarHostState with the screen's host, so a snackbar shown
                // while the sheet is open is also drawn at the bottom of the sheet.
                SnackbarHost(
                    hostState = historyScreenViewModel.snackBarHostState,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    snackbar = { data ->
                        ModalBottomSheetSnackbar(
                            data = data,
                            uiState = uisState
                        )
                    }
                )
            }
        }
    }
}

/**
 * Draws a snackbar of the modal sheet's host with the screen's status and message.
 */
@Composable
private fun ModalBottomSheetSnackbar(
    data: SnackbarData,
    uiState: HistoryScreenUiState
) {
    // BottomSheetSnackBarContent is built from the current uiState and then called with the
    // snackbar data, so the sheet's snackbar reflects the screen state at the time it is drawn.
    BottomSheetSnackBarContent(uiState).invoke(data)
}

/**
 * BackHandler is enabled only when the sheet type is "secondary"; the condition is re-read on
 * every recomposition. In that case a back press switches the scaffold to "primary". Otherwise the
 * press goes on to the next enabled handler or to the activity.
 */
@Composable
fun HistoryBackHandler(
    sharedViewModel: SharedViewModel,
    viewModel: HistoryScreenViewModel,
    uiState: HistoryScreenUiState
) {
    val scope = rememberCoroutineScope()
    // Back press on the secondary bottom sheet returns the scaffold to the primary one.
    BackHandler(uiState.typeOfScaffoldBottomSheet.value == "secondary") {
        viewModel.changeTypeOfBottomSheetScaffold(
            type = "primary"
        )
    }
}

/**
 * Draws one round chevron button whose target depends on the sheet type. In "secondary" it
 * switches to "primary". In "primary" it switches to "secondary", but only when
 * listCoordinatesDetails has entries. In any other case, including "primary" with an empty list,
 * no button is drawn.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BottomSheetScaffoldBackHandle(
    viewModel: HistoryScreenViewModel,
    uiState: HistoryScreenUiState
) {
    // In "secondary" this button does the same thing as the system back press handled in
    // HistoryBackHandler.
    if (uiState.typeOfScaffoldBottomSheet.value == "secondary") {
        Box(
            modifier = Modifier.padding(
                vertical = 2.dp,
                horizontal = 5.dp
            ),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier
                    .shadow(
                        elevation = 5.dp,
                        shape = CircleShape,
                        clip = true
                    )
                    .clickable {
                        viewModel.changeTypeOfBottomSheetScaffold(
                            "primary"
                        )
                    }
                    .clip(CircleShape)
                    .background(color = Color.White)
                    .width(42.dp)
                    .height(42.dp),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(5.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(Color.White),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = AppIcons.chevronLeft,
                        contentDescription = "contentDescription",
                        modifier = Modifier
                            .size(24.dp),
                        tint = appNewUiIconColor
                    )
                }
            }
        }
    } else if (uiState.typeOfScaffoldBottomSheet.value == "primary" && uiState.listCoordinatesDetails.isNotEmpty()) {
        // The list must be non-empty before the button is offered; for example, with zero
        // coordinate details the user stays on "primary" with no way to open the secondary panel
        // from here.
        Box(
            modifier = Modifier.padding(
                vertical = 2.dp,
                horizontal = 5.dp
            ),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier
                    .shadow(
                        elevation = 5.dp,
                        shape = CircleShape,
                        clip = true
                    )
                    .clickable {
                        viewModel.changeTypeOfBottomSheetScaffold(
                            "secondary"
                        )
                    }
                    .clip(CircleShape)
                    .background(color = Color.White)
                    .width(42.dp)
                    .height(42.dp),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(5.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(Color.White),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = AppIcons.chevronLeft,
                        contentDescription = "contentDescription",
                        modifier = Modifier
                            .size(24.dp),
                        tint = appNewUiIconColor
                    )
                }
            }
        }
    }
}

/**
 * Loads the image that Glide resolves from the item string into an 80dp square with 8dp rounded
 * corners. default_img is shown both while loading and when the load fails, and ContentScale.Fit
 * keeps the whole image visible inside the square.
 */
@ExperimentalFoundationApi
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun gridItem(item: String) {
    GlideImage(
        model = item,
        loading = placeholder(R.drawable.default_img),
        failure = placeholder(R.drawable.default_img),
        contentDescription = stringResource(R.string.contentDescription),
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .width(80.dp)
            .height(80.dp),
        contentScale = ContentScale.Fit
    )
}
