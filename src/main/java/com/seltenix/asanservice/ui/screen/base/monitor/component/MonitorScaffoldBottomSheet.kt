/*
 * Draws the monitor screen's bottom sheet: a header strip that opens and closes the sheet, and a
 * body of three swipeable pages for devices, device groups and barriers (geofences). The sheet's
 * open state lives in the view model's bottomSheetScaffoldState. MonitorBottomSheetScaffold
 * collects viewModel.uiState itself and passes that one snapshot down, so every nested composable
 * reads the same MonitorScreenUiState. User actions go back only through view-model calls
 * (getDevices, clear, addGroupOfDevice, editGroupOfDevice, deleteGroupOfDevice,
 * TabManagementMonitorDeviceStatus) or through changeScreen, which leaves for the devices screen.
 * The tab row and the pager share one PagerState, so a tapped tab scrolls the pager and a swipe
 * moves the highlighted tab.
 */
package com.seltenix.asanservice.ui.screen.base.monitor.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Tab
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.ExpandLess
import androidx.compose.material.icons.rounded.ExpandMore
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetValue
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.data.model.devices_list.ListDevices
import com.seltenix.asanservice.data.model.devices_list.ListDevicesResult
import com.seltenix.asanservice.data.model.map.BarriersResult
import com.seltenix.asanservice.ui.component.common.AppDropDownMenuDevicesGroup
import com.seltenix.asanservice.ui.component.common.AppPrimaryBasicTextField
import com.seltenix.asanservice.ui.navigation.TopLevelDestination
import com.seltenix.asanservice.ui.screen.base.monitor.MonitorApiStatus
import com.seltenix.asanservice.ui.screen.base.monitor.MonitorScreenUiState
import com.seltenix.asanservice.ui.screen.base.monitor.MonitorScreenViewMode
import com.seltenix.asanservice.ui.screen.base.monitor.ShowDevicesInfoWindows
import com.seltenix.asanservice.ui.theme.AppNewUiGrayColor2
import com.seltenix.asanservice.ui.theme.AppPrimaryLightColor
import com.seltenix.asanservice.ui.theme.RoundedCorner20Dp
import com.seltenix.asanservice.utils.app.ColorController
import com.seltenix.asanservice.utils.calender.CalenderController
import kotlinx.coroutines.launch

/**
 * The 60 dp strip on top of the sheet. A tap anywhere on it flips the sheet: from Expanded it
 * partially expands, and from any other value, Hidden included, it expands. The arrow icon and the
 * title are only drawn here and take no input of their own.
 */
@Composable
fun MonitorBottomSheetDragHandle(
    viewModel: MonitorScreenViewMode,
    uiState: MonitorScreenUiState
) {
    // expand and partialExpand are suspend functions that animate the sheet, so they need a scope.
    // This scope belongs to the handle, so an animation still running is cancelled when the handle
    // leaves composition.
    val coroutineScope = rememberCoroutineScope()

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .clickable {
                coroutineScope.launch {
                    viewModel.bottomSheetScaffoldState.apply {
                        // currentValue is read when the tap happens, not when the strip is
                        // composed. Any state other than Expanded leads to expand(), so a hidden
                        // sheet also opens fully.
                        if (viewModel.bottomSheetScaffoldState.bottomSheetState.currentValue ==
                            SheetValue.Expanded
                        ) bottomSheetState.partialExpand()
                        else bottomSheetState.expand()
                    }
                }
            }
            .background(
                color = Color(0xFF25262B)
            ),
        contentAlignment = Alignment.TopCenter
    ) {
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The arrow shows what the next tap does: ExpandLess (pointing up) while the sheet
                // can open further, and ExpandMore once it is Expanded. Hidden falls into else and
                // shows the up arrow, because a tap would expand it.
                Icon(
                    imageVector =
                        when (viewModel.bottomSheetScaffoldState.bottomSheetState.currentValue) {
                            SheetValue.PartiallyExpanded ->
                                Icons.Rounded.ExpandLess

                            SheetValue.Expanded ->
                                Icons.Rounded.ExpandMore

                            else ->
                                Icons.Rounded.ExpandLess
                        },
                    contentDescription = "",
                    modifier = Modifier
                        .size(25.dp),
                    tint = Color.LightGray
                )

                // The negative y offset draws the title 5 dp higher, closer to the arrow. offset
                // moves only the drawing, so the Column still measures the box at its full height.
                Box(
                    modifier = Modifier
                        .padding(
                            horizontal = 20.dp
                        )
                        .offset(y = (-5).dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = stringResource(R.string.device_management),
                        color = Color.LightGray,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleLarge
                    )
                }
            }

        }
    }
}

/**
 * The body of the sheet. It fills the space it is given on a white background and hands one
 * collected state to BottomSheetContent.
 */
@Composable
fun MonitorBottomSheetScaffold(
    viewModel: MonitorScreenViewMode,
    uiState: MonitorScreenUiState,
    changeScreen: (String) -> Unit
) {
    // collectAsState recomposes this subtree on every new emission of viewModel.uiState. This
    // collected state, not the uiState parameter, is what BottomSheetContent and everything under
    // it receives.
    val state by viewModel.uiState.collectAsState()

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(color = Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BottomSheetContent(
                viewModel = viewModel,
                uiState = state,
                changeScreen,
            )
        }
    }
}

/**
 * Builds the rounded header holding the tab row, then the pager whose page index picks the
 * devices, groups or barriers body.
 */
@Composable
private fun BottomSheetContent(
    viewModel: MonitorScreenViewMode,
    uiState: MonitorScreenUiState,
    changeScreen: (String) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // The titles are resolved on each composition. Their order must match the page indexes in the
    // when below: 0 devices, 1 groups, 2 barriers.
    val tabs = listOf(
        stringResource(R.string.devices_tab),
        stringResource(R.string.group_tab),
        stringResource(R.string.barrier_tab)
    )

    // The page count is fixed at 3, one page per title. A new tab needs a new title, a higher
    // count here and a new branch in the page when, all kept in step.
    val pagerState = rememberPagerState(
        initialPage = 0,
        pageCount = {
            3
        }
    )

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = AppNewUiGrayColor2
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // shadow, background and clip all use the same shape, rounded only at the bottom, so the
        // shadow and the white fill follow the same corners. The 45 dp top padding leaves empty
        // space above the tabs.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(
                    elevation = 6.dp,
                    shape = RoundedCornerShape(
                        bottomEnd = 20.dp,
                        bottomStart = 20.dp
                    )
                )
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(
                        bottomEnd = 20.dp,
                        bottomStart = 20.dp
                    )
                )
                .clip(
                    shape = RoundedCornerShape(
                        bottomEnd = 20.dp,
                        bottomStart = 20.dp
                    )
                )
                .padding(
                    start = 5.dp,
                    top = 45.dp,
                    end = 5.dp,
                    bottom = 5.dp
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The selected tab follows pagerState.currentPage, so a swipe in the pager also moves
            // the selection. The indicator and divider are set to empty content, so the selected
            // tab is shown only by its text colour.
            TabRow(

                selectedTabIndex = pagerState.currentPage,
                containerColor = Color.White,
                indicator = {},
                divider = {},
            ) {
                // Each tab's index is also its page index. Selection is checked against
                // currentPage, and the text turns dark gray for the current page and the light
                // primary colour for the others.
                tabs.forEachIndexed { index, title ->
                    Tab(
                        selected = (pagerState.currentPage == index),
                        onClick = {
                            coroutineScope.launch {
                                // animateScrollToPage is a suspend call, so it runs in the
                                // remembered scope. The pager's currentPage then changes, and the
                                // tab highlight follows.
                                pagerState.animateScrollToPage(index)
                            }
                        },
                        modifier = Modifier
                            .padding(horizontal = 4.dp, vertical = 10.dp)
                            .clip(RoundedCorner20Dp),
                        text = {
                            Text(
                                text = title,
                                color =
                                    if (pagerState.currentPage == index)
                                        Color.DarkGray
                                    else
                                        AppPrimaryLightColor,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.titleSmall,
                                softWrap = false,
                            )
                        },
                        selectedContentColor = Color.DarkGray,
                        unselectedContentColor = AppPrimaryLightColor
                    )


                }
            }
        }

        Spacer(modifier = Modifier.height(20.dp))

        // The top corners are clipped to 20 dp, so each page's white box is rounded at the top,
        // under the 20 dp spacer that separates it from the header.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .background(
                    color = Color.Yellow,
                    shape = RoundedCornerShape(
                        topStart = 20.dp,
                        topEnd = 20.dp
                    )
                )
                .clip(
                    shape = RoundedCornerShape(
                        topStart = 20.dp,
                        topEnd = 20.dp
                    )
                )
        ) { index ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = Color.White
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // With a page count of 3, only indexes 0, 1 and 2 arrive here. Any other index
                // shows the devices page.
                when (index) {
                    0 -> {
                        DeviceBody(
                            uiState = uiState,
                            viewModel = viewModel,
                            changeScreen = changeScreen
                        )
                    }

                    1 -> {
                        GroupBody(
                            viewModel = viewModel,
                            uiState = uiState
                        )
                    }

                    2 -> {
                        BarrierBody(
                            viewModel = viewModel,
                            uiState = uiState
                        )
                    }

                    else -> {
                        DeviceBody(
                            uiState = uiState,
                            viewModel = viewModel,
                            changeScreen = changeScreen
                        )
                    }
                }
            }
        }
    }
}

/**
 * The devices page, top to bottom: the group picker, the online/offline filter with its counts,
 * and the foldable list of groups and their devices. All three read the same uiState, so a filter
 * change and a reload both show up in the list.
 */
@Composable
private fun DeviceBody(
    uiState: MonitorScreenUiState,
    viewModel: MonitorScreenViewMode,
    changeScreen: (String) -> Unit
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                horizontal = 10.dp,
                vertical = 15.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The group picker decides which devices the view model loads.
        DeviceSelected(
            uiState = uiState,
            viewModel = viewModel
        )

        Spacer(
            modifier = Modifier.height(15.dp)
        )

        // The status filter sets the index that the list below uses to filter devices.
        DeviceStatus(
            uiState = uiState,
            viewModel = viewModel
        )

        Spacer(
            modifier = Modifier.height(15.dp)
        )

        // The list takes the rest of the page and scrolls on its own.
        CategoryCollapsableList(
            viewModel = viewModel,
            uiState = uiState,
            changeScreen
        )
    }
}

/**
 * A dropdown over uiState.listGroupDevices. Closing it asks for the devices of every group with
 * getDevices(null), and picking an entry asks for the devices of the picked id. Both are skipped
 * in the case of a single group that holds exactly one device.
 */
@Composable
private fun DeviceSelected(
    uiState: MonitorScreenUiState,
    viewModel: MonitorScreenViewMode
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AppDropDownMenuDevicesGroup(
            text = uiState.defaultDevicesText,
            listGroupDevice = uiState.listGroupDevices,
            containerColor = Color(0xFFEEEEEE),
            textColor = Color.DarkGray,
            hintTextColor = Color.Gray,
            closeCallBack = {
                // Reload, unless there is a single group holding just one device
                if (uiState.listGroupDevices.size == 1) {
                    // Returning here ends only this lambda, so a lone group holding exactly one
                    // device is never reloaded.
                    if (uiState.listGroupDevices.firstOrNull()?.devices?.size == 1) return@AppDropDownMenuDevicesGroup
                }
                viewModel.getDevices(null)
            },
            onValueChange = { selectedText, selectedId ->
                if (uiState.listGroupDevices.size == 1) {
                    // This is the same guard as in the close callback. For example, a list with
                    // one group of one device returns here and nothing loads. A list with one
                    // group of two devices, or with two groups, goes on to getDevices(selectedId).
                    if (uiState.listGroupDevices.firstOrNull()?.devices?.size == 1) return@AppDropDownMenuDevicesGroup
                }
                viewModel.getDevices(selectedId)
            }
        )

    }
}

/**
 * A three-part segmented control (all, online, offline). Each part has a badge counting the
 * matching devices in listGroupDevicesFilterable. A refresh button next to it reloads every
 * device.
 */
@Composable
private fun DeviceStatus(
    uiState: MonitorScreenUiState,
    viewModel: MonitorScreenViewMode
) {
    // The position of each label fixes what its index means: 0 all, 1 online, 2 offline. The
    // expandable device list filters with the same numbers, so both must keep this order.
    val monitorDeviceStatus = listOf(
        stringResource(R.string.all),
        stringResource(R.string.online),
        stringResource(R.string.offline)
    )
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each segment below has weight 1f, so the three labels share the row width equally inside
        // the 8 dp padding.
        Row(
            modifier = Modifier
                .height(49.dp)
                .clip(shape = RoundedCornerShape(20.dp))
                .background(color = Color(0xFFEEEEEE))
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            monitorDeviceStatus.forEachIndexed { index, title ->
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clip(
                            shape = RoundedCornerShape(20.dp)
                        )
                        .background(
                            color = if (uiState.tabIndexDrawableMonitorDeviceStatus == index) {
                                when (index) {
                                    0 -> {
                                        Color(0xFFFFFFFF)
                                    }

                                    1 -> {
                                        Color(0xFFFFFFFF)
                                    }

                                    else -> {
                                        Color(0xFFFFFFFF)
                                    }
                                }
                            }
                            else {
                                Color.Transparent
                            }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Row(
                        modifier = Modifier
                            .clickable {
                                // Only the inner row (badge and label) takes the tap, not the
                                // whole weighted box. The view model keeps the chosen index, and
                                // it comes back as uiState.tabIndexDrawableMonitorDeviceStatus to
                                // drive both this highlight and the list filter.
                                viewModel.TabManagementMonitorDeviceStatus(index)
                            },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Box(
                            modifier = Modifier
                                .size(20.dp)
                                .clip(CircleShape)
                                .background(
                                    color = Color.DarkGray
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            // The badge counts are recomputed from listGroupDevicesFilterable on
                            // each recomposition. No count is stored.
                            when (index) {
                                0 -> {
                                    // Counts every device of every group, whatever its status; for
                                    // example, groups of 3 and 2 devices give 5. The !! needs each
                                    // group's devices list to be non-null.
                                    val allDevicesList = mutableListOf<ListDevices>().apply {
                                        uiState.listGroupDevicesFilterable.forEach { groupDevices ->
                                            addAll(groupDevices.devices!!)
                                        }
                                    }
                                    Text(
                                        text = allDevicesList.size.toString(),
                                        modifier = Modifier
                                            .offset(y = (-2).dp),
                                        color = Color.White,
                                        fontSize = 9.sp
                                    )
                                }

                                1 -> {
                                    // Flattens all groups and keeps only devices whose
                                    // connection_status is exactly "online". For example, statuses
                                    // online, offline and missing data give 1. Devices with null
                                    // data count in neither this badge nor the offline one.
                                    val allDevicesList = uiState.listGroupDevicesFilterable.flatMap { it.devices!! }
                                        .filter {
                                            it.data?.connection_status == "online"
                                        }
                                    Text(
                                        text = allDevicesList.size.toString(),
                                        modifier = Modifier
                                            .offset(y = (-2).dp),
                                        color = Color.White,
                                        fontSize = 9.sp
                                    )
                                }

                                2 -> {
                                    // This is the same flattening, keeping exactly "offline". In
                                    // the example above it gives 1, so the online and offline
                                    // badges together (2) can be lower than the all badge (3).
                                    val allDevicesList = uiState.listGroupDevicesFilterable.flatMap { it.devices!! }
                                        .filter { it.data?.connection_status == "offline" }
                                    Text(
                                        text = allDevicesList.size.toString(),
                                        modifier = Modifier
                                            .offset(y = (-2).dp),
                                        color = Color.White,
                                        fontSize = 9.sp
                                    )
                                }
                            }
                        }
                        Spacer(modifier = Modifier.width(2.dp))

                        Text(
                            text = title,
                            color = Color.DarkGray,
                            style = MaterialTheme.typography.labelMedium,
                            maxLines = 1,
                            softWrap = false,
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.width(2.dp))

            // The 30 dp refresh button beside the segments.
            Card(
                modifier = Modifier
                    .clickable {
                        // clear is called first, and then getDevices(null) asks for the devices of
                        // every group, the same request the group picker sends when it closes.
                        viewModel.clear()
                        viewModel.getDevices(null)
                    }
                    .height(30.dp)
                    .width(30.dp)
                    .padding(
                        horizontal = 2.dp,
                        vertical = 2.dp
                    ),
                shape = RoundedCornerShape(5.dp),
                colors = CardDefaults.cardColors(
                    containerColor = Color.Transparent
                ),
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(5.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        imageVector = Icons.Rounded.Refresh,
                        contentDescription = "",
                        modifier = Modifier
                            .size(18.dp),
                        tint = Color.Gray
                    )
                }
            }
        }
    }
}

/**
 * Puts the expandable group list in a full-width box and passes changeScreen through, so an
 * expired device's row can open the devices screen.
 */
@Composable
private fun CategoryCollapsableList(
    viewModel: MonitorScreenViewMode,
    uiState: MonitorScreenUiState,
    changeScreen: (String) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        ExpandableList_DevicesGroupInMonitorScreen(
            viewModel = viewModel,
            uiState = uiState,
            modifier = Modifier,
            changeScreen = changeScreen
        )
    }
}

/**
 * The groups page: the field that adds a group above the scrolling list of existing groups.
 */
@Composable
private fun GroupBody(
    viewModel: MonitorScreenViewMode,
    uiState: MonitorScreenUiState
) {
    Column(
        modifier = Modifier
            .padding(
                horizontal = 10.dp,
                vertical = 15.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Adds a group with the typed name and clears the field after sending.
        OutlinedTextField_InsertDevicesCategoryInMonitorScreen(
            viewModel = viewModel,
            uiState = uiState
        )

        Spacer(
            modifier = Modifier
                .height(10.dp)
        )

        // Draws one row per group in listGroupDevicesFilterable.
        ListCategory(
            viewModel = viewModel,
            uiState = uiState
        )
    }
}

@Composable
private fun ListCategory(
    viewModel: MonitorScreenViewMode,
    uiState: MonitorScreenUiState
) {
    LazyColumn {
        // One row per entry of listGroupDevicesFilterable; ListCategoryItem gets only the index
        // and reads its entry from uiState.
        items(uiState.listGroupDevicesFilterable.size) { index ->
            with(ListCategoryItem(viewModel = viewModel, uiState = uiState)) {
                invoke(index = index)
            }
        }

        // The last row is followed by 80 dp of empty space, so it can scroll up past the bottom
        // edge of the page.
        item {
            Spacer(
                modifier = Modifier
                    .height(80.dp)
            )
        }
    }
}

/**
 * The barriers page: a scrolling list with one row per entry of uiState.listBarrier, built the
 * same way as the group list.
 */
@Composable
private fun BarrierBody(
    viewModel: MonitorScreenViewMode,
    uiState: MonitorScreenUiState
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                horizontal = 10.dp,
                vertical = 15.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End
    ) {
        LazyColumn {
            // Only the index is passed on; BarrierBodyItem gets uiState and reads its entry from
            // it, so the count and the entries come from the same list.
            items(uiState.listBarrier.size) { index ->
               with(BarrierBodyItem(uiState = uiState, viewModel = viewModel)) {
                   invoke(index = index)
               }
            }

            // The same trailing space as in the group list, here 100 dp.
            item {
                Spacer(
                    modifier = Modifier
                        .height(100.dp)
                )
            }
        }
    }
}

/**
 * The groups of listGroupDevicesFilterable, each a header that folds its devices away, and under
 * it the devices of the status picked in DeviceStatus: 0 all, 1 online, 2 offline.
 */
@Composable
fun ExpandableList_DevicesGroupInMonitorScreen(
    viewModel: MonitorScreenViewMode,
    uiState: MonitorScreenUiState,
    modifier: Modifier,
    changeScreen: (String) -> Unit
) {
    // One flag per group, all unfolded at first.
    val collapsedState = remember(uiState.listGroupDevicesFilterable) {
        // The key is the list object, so any new list from the view model rebuilds the flags and
        // unfolds every group again. It also keeps the flag count equal to the group count, so
        // collapsedState[i] below stays in range.
        uiState.listGroupDevicesFilterable.map { false }.toMutableStateList()
    }
    LazyColumn(modifier = modifier) {
        uiState.listGroupDevicesFilterable.forEachIndexed { i, dataItem ->
            val collapsed = collapsedState[i]
            item {
                // The header gets the shared flag list, its own index i and the current collapsed
                // value. A null group name is shown as an empty string. The returned value is then
                // called with the item scope.
                DevicesGroupHeader(modifier, dataItem, collapsedState, i, collapsed, dataItem.name ?: "")(this)
            }
            if (!collapsed) {
                // This filters the same way as the status badges: index 1 keeps "online", index 2
                // keeps "offline", and anything else keeps every device. For example, a group with
                // devices online, offline and online under index 1 gives 2 rows. The holder is
                // created anew each time this content block runs.
                val devices = mutableStateOf<List<ListDevices>>(dataItem.devices.filter { device ->
                    when (uiState.tabIndexDrawableMonitorDeviceStatus) {
                        1 -> device.data?.connection_status == "online"
                        2 -> device.data?.connection_status == "offline"
                        else -> true
                    }
                })
                // The row count comes from the filtered list. Each row gets the same holder and
                // its position in it, so row index and device stay in step.
                items(devices.value.size) { index ->
                    DevicesGroupItem(viewModel, uiState, changeScreen, devices)(this, index)
                }
            }
        }
        // The last group is followed by 80 dp of empty space.
        item {
            Spacer(modifier = Modifier.height(80.dp))
        }
    }
}

/**
 * One device of the list: its status dot, name and IMEI. A tap opens the device's information
 * sheet; an expired device is renewed on the devices screen instead.
 */
@Composable
fun CardView_ListCategoriesDevicesFilterable(
    viewModel: MonitorScreenViewMode,
    uiState: MonitorScreenUiState,
    modifier: Modifier,
    device: ListDevices,
    changeScreen: (String) -> Unit
) {
    // expired decides both what a tap does and which label is shown, so it is computed once for
    // the row.
    val expired = CalenderController.expirationDateCheck(device.expiration.toString())
    // Only the exact string "online" counts. Missing data or any other value gives the gray dot
    // and, if not expired, the offline label.
    val online = device.data?.connection_status == "online"
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 15.dp, top = 3.dp, bottom = 3.dp)
            .clip(RoundedCornerShape(15.dp))
            .clickable {
                // An expired device sends the user to the devices screen route. Any other device
                // opens its information window from the view model.
                if (expired) changeScreen(TopLevelDestination.DevicesScreen.route)
                else ShowDevicesInfoWindows(viewModel, device).invoke()
            },
        shape = RoundedCornerShape(15.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // A 10 dp dot: green for online, gray otherwise.
            Box(
                modifier = Modifier
                    .size(10.dp)
                    .clip(CircleShape)
                    .background(if (online) Color(0xFF40C057) else Color.Gray)
            )
            Spacer(modifier = Modifier.width(8.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = device.name ?: "",
                    color = Color.DarkGray,
                    style = MaterialTheme.typography.titleSmall
                )
                Text(
                    text = device.imei ?: "",
                    color = Color.Gray,
                    style = MaterialTheme.typography.labelSmall
                )
            }
            // Expired comes first. For example, an expired device that is online still shows the
            // expired label in red, and only a device that is not expired shows online or offline
            // in gray.
            Text(
                text = stringResource(
                    if (expired) R.string.expired else if (online) R.string.online else R.string.offline
                ),
                color = if (expired) Color.Red else Color.Gray,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}

/**
 * The field and button that add a device group with the typed name.
 */
@Composable
fun OutlinedTextField_InsertDevicesCategoryInMonitorScreen(
    viewModel: MonitorScreenViewMode,
    uiState: MonitorScreenUiState
) {
    // The draft name survives recomposition. The MutableState itself is given to the text field,
    // which reads and writes it directly.
    val nameGroup = remember { mutableStateOf("") }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(Color(0xFFEEEEEE))
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
            AppPrimaryBasicTextField(
                modifier = Modifier.fillMaxWidth(),
                value = nameGroup,
                singleLine = true,
                textStyle = TextStyle(color = Color.DarkGray, textAlign = TextAlign.Start),
                placeHolder = stringResource(R.string.name),
                onValueChange = EditableListIgnore
            )
        }
        // The check uses ==, so the spinner replaces the add button only while the status equals a
        // LoadingGroupOfDeviceApi built with the tag "addGroup".
        if (viewModel.monitorApiStatus == MonitorApiStatus.LoadingGroupOfDeviceApi("addGroup")) {
            CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
        } else {
            Icon(
                imageVector = Icons.Rounded.Add,
                contentDescription = "",
                modifier = Modifier
                    .size(28.dp)
                    .clickable {
                        // Blank input, such as "   ", does nothing. Otherwise the typed text is
                        // sent as it is, and the field is emptied right away without waiting for
                        // the view model's result.
                        if (nameGroup.value.isNotBlank()) {
                            viewModel.addGroupOfDevice(nameGroup.value)
                            nameGroup.value = ""
                        }
                    },
                tint = Color.DarkGray
            )
        }
    }
}

/**
 * One device group with its device count; its name can be edited in place and the group deleted.
 * The first group is the account's default one, which is neither renamed nor deleted.
 */
@Composable
fun CardView_ListCategoriesDevices(
    viewModel: MonitorScreenViewMode,
    groupItem: ListDevicesResult,
    isFirstItem: Boolean
) {
    // Edit mode belongs to this row only. It becomes true only through the edit button below.
    val edit = remember { mutableStateOf(false) }
    // The key is the group's name, so when the view model sends a new name, the draft starts over
    // from it. A null name gives an empty draft.
    val newName = remember(groupItem.name) { mutableStateOf(groupItem.name ?: "") }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp)
            .height(56.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(Color(0xFFEEEEEE))
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // In edit mode the name and count are replaced by the text field, a confirm button and a
        // cancel button.
        if (edit.value) {
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                AppPrimaryBasicTextField(
                    modifier = Modifier.fillMaxWidth(),
                    value = newName,
                    singleLine = true,
                    textStyle = TextStyle(color = Color.DarkGray, textAlign = TextAlign.Start),
                    onValueChange = EditableListIgnore
                )
            }
            Icon(
                imageVector = Icons.Rounded.Check,
                contentDescription = "",
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .clickable {
                        // The group id goes out as a string together with the draft, and the row
                        // leaves edit mode at once, without waiting for the result.
                        viewModel.editGroupOfDevice(groupItem.id.toString(), newName.value)
                        CloseEditAction(edit).invoke()
                    },
                tint = Color.DarkGray
            )
            // Cancel gets only edit, so the typed draft stays in newName. Editing again shows that
            // draft, until the group's name changes and the key resets it.
            Icon(
                imageVector = Icons.Rounded.Close,
                contentDescription = "",
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .clickable(onClick = CloseEditAction(edit)),
                tint = Color.Gray
            )
        } else {
            Text(
                text = groupItem.name ?: "",
                modifier = Modifier.weight(1f),
                color = Color.DarkGray,
                style = MaterialTheme.typography.titleSmall
            )
            // The count is the size of this group's devices list as received, not filtered by
            // online status.
            Text(
                text = groupItem.devices.size.toString(),
                modifier = Modifier.padding(horizontal = 6.dp),
                color = Color.Gray,
                style = MaterialTheme.typography.labelMedium
            )
            // The first row never shows the edit or delete button, so it never enters edit mode
            // either.
            if (!isFirstItem) {
                Icon(
                    imageVector = Icons.Rounded.Edit,
                    contentDescription = stringResource(R.string.edit),
                    modifier = Modifier
                        .padding(horizontal = 4.dp)
                        .clickable(onClick = OpenEditAction(edit)),
                    tint = Color.Gray
                )
                // Delete sends the group id as a string as soon as the icon is tapped.
                Icon(
                    imageVector = Icons.Rounded.Delete,
                    contentDescription = stringResource(R.string.delete),
                    modifier = Modifier
                        .padding(horizontal = 4.dp)
                        .clickable { viewModel.deleteGroupOfDevice(groupItem.id.toString()) },
                    tint = Color.Gray
                )
            }
        }
    }
}

/**
 * One geofence: its colour, name and description, with its edit and delete buttons.
 */
@Composable
fun CardView_ListBarrier(
    barrier: BarriersResult,
    viewModel: MonitorScreenViewMode
) {
    // The row keeps a 56 dp minimum height but grows when a description adds a second line.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp)
            .heightIn(min = 56.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(Color(0xFFEEEEEE))
            .padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // A "#" is put in front of barrier.color before conversion; for example, "FF0000" becomes
        // "#FF0000".
        Box(
            modifier = Modifier
                .size(14.dp)
                .clip(CircleShape)
                .background(Color(ColorController.hexColorToIntColor("#${barrier.color}")))
        )
        Spacer(modifier = Modifier.width(8.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = barrier.name,
                color = Color.DarkGray,
                style = MaterialTheme.typography.titleSmall
            )
            // The description line appears only when the description is neither null nor empty, so
            // a barrier with no description shows only its name, centred in the row.
            if (!barrier.description.isNullOrEmpty()) {
                Text(
                    text = barrier.description ?: "",
                    color = Color.Gray,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
        // EditBarrierAction builds the click handler from the view model and this barrier.
        Icon(
            imageVector = Icons.Rounded.Edit,
            contentDescription = stringResource(R.string.edit),
            modifier = Modifier
                .padding(horizontal = 4.dp)
                .clickable(onClick = EditBarrierAction(viewModel, barrier)),
            tint = Color.Gray
        )
        // DeleteBarrierAction builds the delete handler from the same two values.
        Icon(
            imageVector = Icons.Rounded.Delete,
            contentDescription = stringResource(R.string.delete),
            modifier = Modifier
                .padding(horizontal = 4.dp)
                .clickable(onClick = DeleteBarrierAction(viewModel, barrier)),
            tint = Color.Gray
        )
    }
}
