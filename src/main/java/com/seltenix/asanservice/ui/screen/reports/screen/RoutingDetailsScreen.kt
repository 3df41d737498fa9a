/*
 * Renders a report screen that shows either routing detail records or alert records as paged
 * lists, picked by comparing pageType with the alerts route. ReportsViewModel owns the shared
 * state: its uiState flow is collected once at the top and the same snapshot goes to every child,
 * its bottomSheetScaffoldState drives both the hidden scaffold sheet and the back handler, and its
 * snackBarHostState feeds the error layer. Each list uses the view model's custom filtered flow
 * when the state's search flag is on and that flow exists, otherwise the state's own paging flow,
 * and turns paging load states into loading and error rows. Both filter buttons call
 * toggleBottomSheet with "filter" and the modal sheet's dismissal calls it with null, while the
 * modal sheet itself appears only while showBottomSheet is true.
 */
package com.seltenix.asanservice.ui.screen.reports.screen

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.SnackbarHost
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.model.reports.alerts.AlertsData
import com.seltenix.asanservice.data.model.reports.routing_detail.DetailsRoutingData
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppCircularIconButton
import com.seltenix.asanservice.ui.component.common.AppIconFilter
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.navigation.ScreenDestination
import com.seltenix.asanservice.ui.screen.reports.ReportsUiState
import com.seltenix.asanservice.ui.screen.reports.ReportsViewModel
import com.seltenix.asanservice.ui.theme.appNewUiBackgroundColor
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor2
import com.seltenix.asanservice.ui.theme.appNewUiIconColor
import com.seltenix.asanservice.ui.theme.appNewUiIconColor2
import com.seltenix.asanservice.ui.theme.gradientBrushAppBar
import com.seltenix.asanservice.utils.extension.mirror
import com.seltenix.asanservice.utils.keyboard.keyboardAsState
import kotlinx.coroutines.launch

/**
 * The screen stacks the routing list (or, on the alerts report's pageType, the alerts list), a
 * hidden scaffold sheet, a modal filter sheet and a snackbar layer, all driven by ReportsViewModel
 * state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RoutingDetailsScreen(
    viewModel: ReportsViewModel = hiltViewModel(),
    pageType: String,
    onBackClick: () -> Unit,
) {
    // Collected as State rather than unwrapped once, so each uiState.value read below is a
    // snapshot read, and a new state from the view model recomposes the parts that read it.
    val uiState = viewModel.uiState.collectAsState()
    val context = LocalContext.current

    // Intercepts back only while the view model's scaffold sheet is expanded.
    MainScreenLiveLocationBackHandler(viewModel)

    // The scaffold sheet has zero peek height, an empty drag handle and swiping turned off, so it
    // stays out of sight until code expands viewModel.bottomSheetScaffoldState. Its content is
    // chosen from the state's typeOfBottomSheet value and the pageType.
    BottomSheetScaffold(
        sheetContent = {
            ScaffoldBottomSheetReports(
                pageType,
                viewModel.bottomSheetScaffoldState,
                uiState.value.typeOfBottomSheet.value,
                viewModel,
                uiState.value
            )
        },
        scaffoldState = viewModel.bottomSheetScaffoldState,
        sheetPeekHeight = 0.dp,
        sheetContainerColor = Color.Transparent,
        sheetShadowElevation = 5.dp,
        sheetDragHandle = {},
        sheetSwipeEnabled = false
    ) {
        Box(modifier = Modifier.background(appNewUiBackgroundColor)) {
            Column(modifier = Modifier) {
                // Top bar
                TopBarRoutingDetails(
                    title = stringResource(
                        if (pageType == ScreenDestination.AlertsReportsScreen.route) R.string.alerts_report else R.string.details_route
                    ),
                    model = viewModel,
                    onBackClick = onBackClick
                )
                // Top bar
                Spacer(modifier = Modifier.height(15.dp))
                // The white panel is painted and then clipped with the same top-rounded shape, so
                // the list inside cannot draw over the 20dp corners while it scrolls.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            color = Color.White,
                            RoundedCornerShape(
                                topStart = 20.dp,
                                topEnd = 20.dp,
                                bottomStart = 0.dp,
                                bottomEnd = 0.dp
                            )
                        )
                        .clip(
                            RoundedCornerShape(
                                topStart = 20.dp,
                                topEnd = 20.dp,
                                bottomStart = 0.dp,
                                bottomEnd = 0.dp
                            )
                        )
                )
                {
                    // Only an exact match with the alerts route shows the alerts list. Any other
                    // pageType, including an unknown one, falls through to the routing list.
                    Column(modifier = Modifier) {
                        // List
                        if (pageType == ScreenDestination.AlertsReportsScreen.route) {
                            AlertsReportsBody(model = viewModel, state = uiState.value)
                        } else RoutingDetailsBody(
                            model = viewModel,
                            state = uiState.value
                        )
                        // List
                    }
                }
            }
        }
        // Composed after the main Box in the same scaffold content, so its dim overlay draws over
        // the header and the list.
        BottomSheet(
            viewModel,
            uiState.value,
            pageType,
            onBackClick
        )
        // Error
        Box(
            modifier = Modifier
                .fillMaxSize()
                .zIndex(201f)
                .padding(vertical = 0.dp),
        ) {
            // The host sits in a full-size layer raised with zIndex 201 and aligned to the top
            // centre. Its content lambda does not use the snackbar data it is given and renders
            // ScaffoldSnackbarContent from the current ui state, so what shows comes from the
            // state.
            SnackbarHost(
                hostState = viewModel.snackBarHostState,
                modifier = Modifier.align(Alignment.TopCenter),
            ) {
                ScaffoldSnackbarContent(uiState.value)
            }
        }
        // Error
    }
}

/**
 * Draws the screen's 120dp white header with a filter button, the title and a back button. The
 * filter button asks the view model for the "filter" sheet and hands it onBackClick as the
 * callback, while the back button calls onBackClick directly.
 */
@Composable
private fun TopBarRoutingDetails(
    title: String, model: ReportsViewModel,
    onBackClick: () -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    val activity = LocalContext.current as? Activity
    val context = LocalContext.current
    // Everything in the header composes under the composition local value that
    // AppDirection.appDirectionLayoutProperty returns for "fa", not the one the rest of the screen
    // sees.
    CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("fa")) {
        // Modifier order matters here. The shadow is drawn from the bottom-rounded shape before
        // clipping, so the clip does not cut it off. The 45dp top padding comes last, so it pushes
        // only the row down inside the fixed 120dp height.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .shadow(
                    elevation = 4.dp,
                    shape = RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = 0.dp,
                        bottomStart = 20.dp,
                        bottomEnd = 20.dp
                    ),
                )
                .background(
                    Color.White,
                    shape = RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = 0.dp,
                        bottomStart = 20.dp,
                        bottomEnd = 20.dp
                    )
                )
                .clip(
                    RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = 0.dp,
                        bottomStart = 20.dp,
                        bottomEnd = 20.dp
                    )
                )
                .padding(top = 45.dp, start = 5.dp, end = 5.dp, bottom = 5.dp)
        ) {
            // SpaceBetween places the filter button and the back button at the two ends, with the
            // title between them.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.Top) {
                    AppCircularIconButton(
                        width = 22.dp,
                        backgroundColor = appNewUiGrayColor2,
                        painter = painterResource(R.drawable.ref_filter),
                        tint = appNewUiIconColor2
                    ) {
                        // The trailing lambda passes onBackClick to toggleBottomSheet, and the
                        // view model decides when to call it.
                        model.toggleBottomSheet("filter", context) {
                            onBackClick()
                        }
                    }
                }
                AppText(
                    text = title,
                    color = Color.DarkGray,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge
                )
                AppCircularIconButton(
                    width = 22.dp,
                    backgroundColor = appNewUiGrayColor2,
                    icon = Icons.Rounded.ChevronLeft,
                    tint = appNewUiIconColor2
                ) {
                    onBackClick()
                }
            }
        }
    }
}

/**
 * A 55dp gradient variant of the header. The back chevron sits at the start, the title follows it,
 * and a full-width Box aligned CenterEnd pushes the filter icon to the end.
 */
@Composable
private fun TopBar(title: String, model: ReportsViewModel, onBackClick: () -> Unit) {
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    val activity = LocalContext.current as? Activity
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .zIndex(1f)
            .height(55.dp)
            .background(
                gradientBrushAppBar, shape = RoundedCornerShape(
                    topStart = 0.dp,
                    topEnd = 0.dp,
                    bottomStart = 15.dp,
                    bottomEnd = 15.dp
                )
            )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                Icons.Default.ChevronLeft,
                "ArrowBack",
                Modifier
                    .size(28.dp)
                    .mirror()
                    .clickable {
                        onBackClick()
                    }, Color.White
            )
            Text(
                text = title,
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Box(
                modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd
            ) {
                Box(modifier = Modifier
                    .clickable {
                        // Unlike the header above, this passes onBackClick straight in instead of
                        // wrapping it in a lambda. Both hand the same callback to the view model.
                        model.toggleBottomSheet("filter", context, onBackClick)
                    }
                ) {
                    AppIconFilter()
                }
            }
        }
    }
}

/**
 * Shows the modal filter sheet only while the state's showBottomSheet flag is true. When the flag
 * turns false, the whole block leaves composition, so the sheet is removed at once rather than
 * animated out. The sheet state skips the partially expanded stop, so the sheet opens straight to
 * full height.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BottomSheet(
    model: ReportsViewModel,
    state: ReportsUiState,
    pageType: String,
    onBackClick: () -> Unit
) {
    val context = LocalContext.current
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    if (state.showBottomSheet.value) {
        Box {
            // A 60% black overlay fills the screen behind the sheet. The sheet's own scrim is
            // transparent, so this Box provides the only dimming.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = .6f))
            )
            // Dismissal, whether by tapping outside or swiping down, calls toggleBottomSheet with
            // a null type.
            ModalBottomSheet(
                sheetState = sheetState,
                onDismissRequest = {
                    model.toggleBottomSheet(null, context, onBackClick)
                },
                containerColor = Color.White,
                tonalElevation = 4.dp,
                scrimColor = Color.Transparent
            ) {
                val isOpenKeyboard by keyboardAsState()
                val screenHeight = LocalConfiguration.current.screenHeightDp.dp
                val sheetHeight = screenHeight / 2

                // wrapContentHeight lets the sheet take the height of BottomSheetReportsScreen's
                // content.
                Box(
                    modifier = Modifier
                        .wrapContentHeight()
                ) {
                    BottomSheetReportsScreen(
                        model, state, pageType
                    )
                }
            }
        }
    }
}

/**
 * The custom filtered flow is used only when the search flag is on and the view model holds one.
 * Otherwise the state's lazyPagingReports is used, and when that is null the column stays empty.
 */
@Composable
private fun RoutingDetailsBody(
    model: ReportsViewModel,
    state: ReportsUiState
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 1.dp, start = 5.dp, end = 5.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (state.enableCustomSearchFilterList && model.customFilteredDetailsRouting != null) {
            // collectAsLazyPagingItems runs inside composition, so switching between the two flows
            // starts collecting the other flow into its own LazyPagingItems.
            ListDevicesRecord(
                model,
                state,
                model.customFilteredDetailsRouting!!.collectAsLazyPagingItems()
            )
        } else {
            state.lazyPagingReports?.let { lazyPagingItems ->
                ListDevicesRecord(
                    model,
                    state,
                    lazyPagingItems.collectAsLazyPagingItems()
                )
            }
        }
    }
}

/**
 * Builds the lazy list from the load states in this order: prepend, refresh, the rows, a 70dp
 * bottom spacer, then append. Each Loading or Error state adds its own item, so a prepend and a
 * refresh loading at the same time put two loading rows at the top.
 */
@Composable
private fun ListDevicesRecord(
    model: ReportsViewModel,
    state: ReportsUiState,
    lazyPagingItems: LazyPagingItems<DetailsRoutingData>
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        // The when subject val named state exists only inside this when, so the rows below still
        // see the ReportsUiState parameter.
        when (val state = lazyPagingItems.loadState.prepend) {
            is LoadState.NotLoading -> {}
            is LoadState.Loading -> {
                Loading(this)

            }

            is LoadState.Error -> {
                // A throwable without a message yields an empty string here and in the other Error
                // calls.
                Error(this, lazyPagingItems, state.error.message ?: "")

            }
        }
        when (val state = lazyPagingItems.loadState.refresh) {
            is LoadState.NotLoading -> {
            }

            is LoadState.Loading -> Loading(this)
            is LoadState.Error -> Error(this, lazyPagingItems, state.error.message ?: "")
        }

        // Rows are keyed by position, so after items are inserted or removed, a row keeps the
        // remembered transition state of whatever was previously at that index.
        items(
            count = lazyPagingItems.itemCount,
            key = { index -> index },
        ) { index ->
            val userProfile = lazyPagingItems[index]

            // A null placeholder composes nothing, so an index that is not yet loaded takes no
            // space until its data arrives.
            userProfile?.let {
                // The transition state is remembered as hidden and then set to target visible on
                // every composition, so a row slides in only on its first composition. It waits
                // 100ms and then moves for 350ms, finishing 450ms after it first appears, and
                // later compositions leave it visible.
                AnimatedVisibility(
                    visibleState = remember {
                        MutableTransitionState(false)
                    }.apply {
                        targetState = true
                    },
                    enter = slideInVertically(
                        tween(
                            durationMillis = 350,
                            easing = FastOutSlowInEasing,
                            delayMillis = 100
                        )
                    ),
                    exit = slideOutVertically(
                        tween(
                            durationMillis = 100,
                            easing = FastOutSlowInEasing,
                            delayMillis = 150
                        )
                    )
                ) {
                    // While the list refreshes, loaded rows render empty even though their data
                    // is present.
                    if (lazyPagingItems.loadState.refresh !is LoadState.Loading) {
                        // The card's location icon shows the fix on the map.
                        it.let { data ->
                            CardDetailsRouting(model, state, data, index, {}, {})
                        }
                    }

                }

            }
        }
        // Leaves 70dp of empty space after the last row. Any append loading or error item comes
        // after it.
        item {
            Spacer(modifier = Modifier.height(70.dp))
        }


        when (val state = lazyPagingItems.loadState.append) {
            is LoadState.NotLoading -> {}
            is LoadState.Loading -> Loading(this)
            is LoadState.Error -> Error(this, lazyPagingItems, state.error.message ?: "")
        }
    }
}

/**
 * The alerts report's list: the filtered alerts after a search, else the user's alerts, with the
 * routing list's load and error items.
 */
@Composable
private fun AlertsReportsBody(
    model: ReportsViewModel,
    state: ReportsUiState
) {
    val alerts = if (state.enableCustomSearchFilterList && model.customFilteredAlertsReports != null) {
        model.customFilteredAlertsReports
    } else state.lazyPagingAlertsReports
    // The elvis return leaves the composable before the LazyColumn when neither flow exists, so
    // nothing is drawn.
    val lazyPagingItems = (alerts ?: return).collectAsLazyPagingItems()
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 1.dp, start = 5.dp, end = 5.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Unlike the routing list, prepend states are not shown here, and rows are neither
        // animated nor hidden during a refresh. Only refresh and append produce loading and error
        // items.
        when (val loadState = lazyPagingItems.loadState.refresh) {
            is LoadState.NotLoading -> {}
            is LoadState.Loading -> Loading(this)
            is LoadState.Error -> Error(this, lazyPagingItems, loadState.error.message ?: "")
        }
        // Index keys work as in the routing list, and null placeholders render nothing.
        items(
            count = lazyPagingItems.itemCount,
            key = { index -> index },
        ) { index ->
            lazyPagingItems[index]?.let { data: AlertsData -> CardAlertsReport(data) }
        }
        item {
            Spacer(modifier = Modifier.height(70.dp))
        }
        when (val loadState = lazyPagingItems.loadState.append) {
            is LoadState.NotLoading -> {}
            is LoadState.Loading -> Loading(this)
            is LoadState.Error -> Error(this, lazyPagingItems, loadState.error.message ?: "")
        }
    }
}

/**
 * Adds one item holding EmptyScreen to the given list scope.
 */
private fun EmptyData(
    lazyListScope: LazyListScope
) {
    lazyListScope.item {
        EmptyScreen()

    }
}

/**
 * Called inside a LazyListScope builder, so each call adds one LoadingScreen item at that point in
 * the list's order.
 */
private fun Loading(
    lazyListScope: LazyListScope
) {
    lazyListScope.item {
        LoadingScreen()
    }
}

/**
 * Always adds one item, but the route chart icon and the empty_list text appear only when the list
 * holds no items. Once some items are loaded, an error leaves them on screen, and the added item
 * draws nothing.
 */
private fun Error(
    lazyListScope: LazyListScope,
    lazyPagingItems: LazyPagingItems<*>,
    message: String
) {
    lazyListScope.item {
        if (lazyPagingItems.itemCount < 1) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 100.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    painter = painterResource(R.drawable.ref_route_chart), "",
                    modifier = Modifier.size(60.dp),
                    tint = appNewUiIconColor
                )
                Spacer(modifier = Modifier.height(12.dp))
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center // Center the text inside Box
                ) {
                    Text(
                        text = stringResource(R.string.empty_list),
                        color = Color.Gray,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

    }
}

/**
 * Enabled only while the scaffold sheet's current value is Expanded. The value is read during
 * composition, so the flag updates when this function recomposes. While disabled, back presses go
 * to the next handler.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MainScreenLiveLocationBackHandler(model: ReportsViewModel) {
    val coroutineScope = rememberCoroutineScope()

    BackHandler(
        enabled = model.bottomSheetScaffoldState.bottomSheetState.currentValue == SheetValue.Expanded
    ) {
        // backHandlerAction runs in this composition's coroutine scope, so it is cancelled if the
        // handler leaves composition before the action finishes.
        coroutineScope.launch {
            backHandlerAction(model)
        }
    }
}
