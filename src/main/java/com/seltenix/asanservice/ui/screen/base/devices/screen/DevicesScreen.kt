/*
 * Shows the device list tab and routes the user's actions back into DevicesFragmentViewModel.
 * DevicesScreen collects uiState and search, picks which paging flow to show, and hands the
 * collected items to DevicesList. The top bar, the add button and the sheets report clicks through
 * view-model calls such as setSearch, clearData and toggleBottomSheet. The view model then
 * publishes a new uiState, and the screen recomposes from it. A refresh action from the view model
 * reloads whichever items are currently collected. The live-location sheet wraps the whole
 * scaffold, while the options sheet and the snackbar are composed after it.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen

import com.seltenix.asanservice.ui.screen.base.monitor.component.MonitorCountButton
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.SnackbarHost
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.seltenix.asanservice.R
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.ui.component.common.AppPrimaryBasicTextField
import com.seltenix.asanservice.ui.component.common.AppSnackBarTertiaryResponseMessageTypeThree
import com.seltenix.asanservice.ui.navigation.ScreenDestination
import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentUiState
import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel
import com.seltenix.asanservice.ui.screen.base.devices.live.MainScreenLiveLocation
import com.seltenix.asanservice.ui.screen.guide.GuideActivity
import com.seltenix.asanservice.ui.theme.appNewUiBackgroundColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOf

/**
 * The Devices tab: a top bar with the search field, the filter and guide buttons and the messages
 * and alerts buttons with their unread counts; the paged device cards; the add button; the sheet
 * that holds the filter, the two add steps or a device's options; and the snackbar. While a filter
 * is applied its list is shown; otherwise a search text shows the search results and an empty
 * one the default list.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DevicesScreen(
    viewModel: DevicesFragmentViewModel = hiltViewModel(),
    optionViewModel: DevicesOptionViewModel = hiltViewModel(),
    onNavigate: (String) -> Unit
) {
    // Both values are collected as Compose State, so each new emission recomposes the screen and
    // the flow choice below is made again.
    val uiState by viewModel.uiState.collectAsState()
    val search by viewModel.search.collectAsState()
    // remember calls getSearchQueryDevices once while this screen stays composed, so
    // recompositions keep collecting the same search flow object.
    val searchFlow = remember { viewModel.getSearchQueryDevices() }
    // This is a zero-item placeholder, so the list always has a flow to collect even when uiState
    // holds none.
    val emptyFlow = remember { flowOf(PagingData.empty<DevicesData>()) }
    // Example: with the filter off and search "ab", searchFlow is used. With the filter on,
    // uiState.lazyPagingItems is used whatever the search holds. With the filter off and search
    // "", uiState.lazyPagingItems is used again, or emptyFlow if it is null. So the same uiState
    // field serves both the filtered list and the default list.
    val lazyPagingItems =
        (if (!uiState.enableCustomSearchFilterList && search.isNotEmpty()) searchFlow
        else uiState.lazyPagingItems ?: emptyFlow).collectAsLazyPagingItems()

    // Adding, gifting and deleting a device emit a refresh action, which reloads the list shown.
    LaunchedEffect(lazyPagingItems) {
        // The effect is keyed on lazyPagingItems, so switching flows cancels and restarts it, and
        // each refresh reaches the list actually shown. collectLatest drops an unfinished handler
        // when a newer action arrives. The list is refreshed first, then the view model updates
        // its state.
        viewModel.refreshUiAction.collectLatest {
            lazyPagingItems.refresh()
            viewModel.updatedUiState()
        }
    }

    // A device's live location, in the sheet ShareLocationAction expands from its options.
    BottomSheetScaffold(
        scaffoldState = viewModel.bottomSheetScaffoldState,
        sheetPeekHeight = 0.dp,
        sheetContent = { MainScreenLiveLocation(viewModel, idDevices = uiState.devicesIdForShareLocation.value) }
    ) {
    // Because the Scaffold is the BottomSheetScaffold's content, the live-location sheet slides up
    // over the top bar, the list and the add button together.
    Scaffold(
        topBar = { DevicesTopBar(viewModel, uiState, onNavigate) },
        floatingActionButton = {
            // The add sheet opens on the picker with an empty form.
            FloatingActionButton(
                onClick = {
                    viewModel.clearData("addDevice")
                    viewModel.toggleBottomSheet("add")
                },
                containerColor = appNewUiPrimaryColor,
                content = ComposableSingletonsDevicesScreenKt.addIcon
            )
        },
        containerColor = appNewUiBackgroundColor
    ) { paddingValues ->
        DevicesList(viewModel, uiState, lazyPagingItems, paddingValues)
    }
    }

    // The sheet is composed here for every uiState, but it draws nothing unless showBottomSheet is
    // true.
    DevicesBottomSheet(viewModel, optionViewModel, uiState)

    // The host ignores its snackbar data and draws uiState's status and message.
    SnackbarHost(viewModel.snackBarHostState) {
        // Filling the screen and aligning to TopCenter places the message at the top of the screen
        // rather than in the host's own position.
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
            AppSnackBarTertiaryResponseMessageTypeThree(
                status = uiState.status,
                message = uiState.message,
                onDismiss = { })
        }
    }
}

/**
 * The search field (each change goes to setSearch, which waits 600 ms before asking), the
 * filter, guide, messages and alerts buttons.
 */
@Composable
private fun DevicesTopBar(
    viewModel: DevicesFragmentViewModel,
    uiState: DevicesFragmentUiState,
    onNavigate: (String) -> Unit
) {
    // LocalContext can only be read during composition, so it is captured here for use inside the
    // guide button's click lambda.
    val context = LocalContext.current
    // Modifier order matters here. The outer padding leaves margins outside the shadow, the shadow
    // clips to a 20 dp rounded shape, and the white background fills that shape. The height fixes
    // the bar at 48 dp, and the last padding keeps the content off the pill's edges.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 10.dp, end = 10.dp, top = 35.dp, bottom = 5.dp)
            .shadow(5.dp, shape = RoundedCornerShape(20.dp), clip = true)
            .background(Color.White)
            .height(48.dp)
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // weight(1f) gives the search field all the width left over after the four fixed-size
        // buttons.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
            // The field shows uiState.searchQuery, not the search value collected in
            // DevicesScreen, so what is typed appears only once the view model stores it.
            AppPrimaryBasicTextField(
                modifier = Modifier.fillMaxWidth(),
                value = uiState.searchQuery,
                singleLine = true,
                textStyle = TextStyle(color = Color.DarkGray, textAlign = TextAlign.Start),
                placeHolder = stringResource(R.string.search),
                onValueChange = { viewModel.setSearch(it) }
            )
        }
        // The filter and guide buttons pass count 0, while the messages and alerts buttons pass
        // their counts from uiState.
        MonitorCountButton(
            icon = painterResource(R.drawable.ref_filter),
            count = 0,
            onClick = ToggleFilterSheet(viewModel)
        )
        MonitorCountButton(
            icon = painterResource(R.drawable.baseline_info_outline_24),
            count = 0,
            onClick = {
                // GuideActivity receives "devices" under the "type" key.
                val activity = context as? ComponentActivity
                val intent = Intent(activity, GuideActivity::class.java)
                intent.putExtra("type", "devices")
                activity?.startActivity(intent)
            }
        )
        // Navigation happens only through the route string handed to onNavigate; this composable
        // holds no navigation controller.
        MonitorCountButton(
            icon = painterResource(R.drawable.ref_message),
            count = uiState.countMessage,
            onClick = { onNavigate(ScreenDestination.MessagesScreen.route) }
        )
        MonitorCountButton(
            icon = painterResource(R.drawable.ref_notification),
            count = uiState.countAlert,
            onClick = { onNavigate(ScreenDestination.NotificationsScreen.route) }
        )
    }
}

/**
 * One card per device; while the first page loads a progress indicator, and when it fails (an
 * empty list included) the page's message.
 */
@Composable
private fun DevicesList(
    viewModel: DevicesFragmentViewModel,
    uiState: DevicesFragmentUiState,
    lazyPagingItems: LazyPagingItems<DevicesData>,
    paddingValues: PaddingValues
) {
    // The 90 dp bottom content padding lets the last card scroll up clear of the floating add
    // button.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
        contentPadding = PaddingValues(start = 10.dp, end = 10.dp, top = 5.dp, bottom = 90.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Only the first-page (refresh) state picks this header item: Loading shows a spinner,
        // Error shows a message, and NotLoading adds nothing. Cards already loaded are still
        // listed below either header.
        when (val refresh = lazyPagingItems.loadState.refresh) {
            is LoadState.Loading -> item {
                Box(Modifier.fillMaxWidth().padding(20.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = appNewUiPrimaryColor)
                }
            }

            is LoadState.Error -> item {
                // A null error message becomes an empty string, so the item stays in the list with
                // no visible text.
                Text(
                    text = refresh.error.message ?: "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(20.dp),
                    textAlign = TextAlign.Center,
                    color = Color.Gray,
                    style = MaterialTheme.typography.bodyMedium
                )
            }

            else -> {}
        }
        // Indexing lazyPagingItems also tells Paging which positions are on screen, which is what
        // triggers loading the next page. Null placeholders render no card.
        items(lazyPagingItems.itemCount) { index ->
            lazyPagingItems[index]?.let { devices ->
                CardDevices(devices, viewModel, uiState)
            }
        }
        // A footer spinner appears only while a further page is appending; a failed append shows
        // nothing here.
        if (lazyPagingItems.loadState.append is LoadState.Loading) {
            item {
                Box(Modifier.fillMaxWidth().padding(10.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = appNewUiPrimaryColor)
                }
            }
        }
        // A trailing 10 dp spacer item keeps a small gap after the last card or footer.
        item(content = { Spacer(Modifier.height(10.dp)) })
    }
}

/**
 * The tab's sheet, shown while showBottomSheet is set; its body follows typeOfBottomSheet.
 * Dismissing it toggles it closed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DevicesBottomSheet(
    viewModel: DevicesFragmentViewModel,
    optionViewModel: DevicesOptionViewModel,
    uiState: DevicesFragmentUiState
) {
    // With skipPartiallyExpanded set, the sheet opens straight to its full height, with no
    // half-open stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Example: on a screen 800 dp tall, the sheet's content box is 640 dp high.
    val sheetHeight = LocalConfiguration.current.screenHeightDp.dp * 0.8f
    // Reading showBottomSheet.value here makes the sheet recompose whenever it changes. When the
    // value is false, the ModalBottomSheet leaves composition entirely.
    if (uiState.showBottomSheet.value) {
        ModalBottomSheet(
            onDismissRequest = { viewModel.toggleBottomSheet(null) },
            sheetState = sheetState,
            containerColor = Color.White,
            tonalElevation = 4.dp
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(sheetHeight)
            ) {
                // The current devicesModel value is passed as a separate argument, even though
                // uiState is passed too.
                BottomSheetDevicesScreen(
                    viewModel,
                    optionViewModel,
                    uiState,
                    uiState.devicesModel.value
                )
            }
        }
    }
}
