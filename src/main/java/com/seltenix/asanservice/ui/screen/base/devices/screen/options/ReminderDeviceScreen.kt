/*
 * Shows the reminders of one device as a paged list of cards, with a floating add button, a modal
 * sheet for the reminder form and snackbars for view-model messages. ReminderDeviceScreen collects
 * the view model's DevicesOptionUiState and passes it down. ListEventDevices builds the pager,
 * listMessages places load-state rows around the items, and CardComponent draws each reminder with
 * a reveal swipe for delete and edit. The state object's fields are shared and written in place:
 * the add button and the edit icon write the selection and connectionState, which the sheet and
 * the snackbar tint read, and showBottomSheet decides whether the sheet exists at all. A change of
 * updatedUiState rebuilds the pager, and the delete callback given to each card refreshes it.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExtendedFloatingActionButton
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems

import com.seltenix.asanservice.R
import com.seltenix.asanservice.utils.calender.CalenderController
import com.seltenix.asanservice.data.model.device_reminders.DeviceReminderData
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.ui.component.custom.CustomArcShapeDialog
import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel
import com.seltenix.asanservice.ui.theme.appNewUiIconColor
import com.seltenix.asanservice.ui.theme.appPrimaryLightColor
import com.seltenix.asanservice.ui.theme.appSecondaryLightColor
import com.seltenix.asanservice.utils.keyboard.keyboardAsState

import de.charlex.compose.RevealDirection
import de.charlex.compose.RevealSwipe
import de.charlex.compose.RevealValue
import de.charlex.compose.expand
import de.charlex.compose.rememberRevealState
import de.charlex.compose.reset

import kotlinx.coroutines.launch

/**
 * Screen entry point. It collects the view model's state, then composes the sheet first and the
 * scaffold after. The sheet is a modal window, so it shows over the scaffold whenever its flag is
 * on. deviceModel may be null.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReminderDeviceScreen(
    viewModel: DevicesOptionViewModel = viewModel(),
    devicesViewModel: DevicesFragmentViewModel? = null,
    deviceModel: DevicesData?,
    type: String

) {
    // collectAsState recomposes the screen on each new state object from uiState. The fields
    // inside that object are holders written through .value, as the add button does below.
    val uiState = viewModel.uiState.collectAsState()

    // BottomSheet receives the current state object and the device. It composes nothing unless
    // showBottomSheet is on.
    BottomSheet(viewModel, uiState.value, deviceModel)

    // The scaffold holds the add button in its floating-action slot, the reminder list as content,
    // and a snackbar layer placed after the list.
    Scaffold(
        floatingActionButton = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .zIndex(200f)
            ) {
                // The button sits in a full-size box aligned to bottom start, so it appears at the
                // lower left. The empty text slot leaves an icon-only button. A click clears
                // selectedObjectId first and then invokes the action built from the view model and
                // the state holder, so that action runs with no selection set.
                ExtendedFloatingActionButton(
                    text = {},
                    onClick = {
                        uiState.value.selectedObjectId.value = ""
                        ResetReminderFormAction(viewModel, uiState).invoke()
                    },
                    modifier = Modifier
                        .padding(horizontal = 25.dp, vertical = 2.dp)
                        .align(alignment = Alignment.BottomStart),
                    icon = {
                        Icon(
                            imageVector = Icons.Filled.Add,
                            contentDescription = "Localized description",
                            tint = Color.White
                        )
                    },
                    backgroundColor = appPrimaryLightColor
                )
            }
        },
        containerColor = Color.White,

        ) { innerPadding ->

        Box(
        ) {
            // The list gets 15 dp of horizontal padding but not the scaffold's innerPadding.
            Column(
                modifier = Modifier.padding(horizontal = 15.dp, vertical = 0.dp)
            ) {
                // Passes the current state object so ListEventDevices can key its pager on
                // updatedUiState.
                ListEventDevices(viewModel, uiState.value, deviceModel)

            }
        }

        // Snackbar layer. It fills the content area inside innerPadding and, as the later sibling
        // with z-index 201, is drawn above the list box.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .zIndex(201f)
                .padding(innerPadding),
        ) {
            // Reads the view model's snackBarHostState, the same host state the sheet's host
            // reads. A message queued there is therefore offered to both hosts while the sheet is
            // open.
            SnackbarHost(
                hostState = viewModel.snackBarHostState,
                modifier = Modifier.align(Alignment.BottomCenter),
                snackbar = { data ->

                    Snackbar(
                        modifier = Modifier
                            .padding(horizontal = 16.dp, vertical = 8.dp)
                            .background(
                                color = if (uiState.value.connectionState.value == "1") Color(
                                    0x1F3A806C
                                ) else Color(
                                    0x20C1272D
                                ),
                                shape = RoundedCornerShape(5.dp)
                            ),
                    ) {
                        // The message is bold, black and centred across the full width. The
                        // background above depends on connectionState: "1" picks one tint, and
                        // every other value picks the other, including "edit", which the card's
                        // edit icon sets.
                        Text(
                            style = MaterialTheme.typography.labelSmall,
                            text = data.message,
                            color = Color.Black,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Center
                        )
                    }
                }

            )

        }
    }
}

/**
 * Modal sheet holding the reminder form. Dismissing it by swipe or by tapping outside calls
 * toggleBottomSheet(null) on the view model. The sheet stays composed until showBottomSheet turns
 * off.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun BottomSheet(model: DevicesOptionViewModel, value: DevicesOptionUiState, data: DevicesData?) {
    // skipPartiallyExpanded opens the sheet straight to full expansion with no half-height stop.
    // The state is remembered before the flag check, so it is kept between openings.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Only showBottomSheet decides whether the sheet is composed. While it is false, nothing is
    // emitted.
    if (value.showBottomSheet.value)
        ModalBottomSheet(
            onDismissRequest = { model.toggleBottomSheet(null) },
            sheetState = sheetState,
            containerColor = Color.White,
            tonalElevation = 4.dp
        ) {
            val keyboardIsOpen by keyboardAsState()
            val configuration = LocalConfiguration.current
            val screenHeight = configuration.screenHeightDp.dp
            val currentHeight = screenHeight / 2
            Box(
                modifier = Modifier
                    .wrapContentHeight()
            ) {
                // The form gets the same model, state and device as the list. Fields written by
                // the edit icon or the add button are therefore what it reads when it opens.
                BottomSheetDevicesOptionScreen(model, value, data)
                // A second host on the same snackBarHostState, stacked at the bottom over the
                // form. It keeps messages visible while the modal sheet covers the screen's own
                // host.
                SnackbarHost(
                    hostState = model.snackBarHostState,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    snackbar = { data ->

                        Snackbar(
                            modifier = Modifier
                                .padding(horizontal = 16.dp, vertical = 8.dp)
                                .background(
                                    color = if (value.connectionState.value == "1") Color(
                                        0x1F3A806C
                                    ) else Color(
                                        0x20C1272D
                                    ),
                                    shape = RoundedCornerShape(5.dp)
                                ),
                        ) {
                            // Same styling as the screen's snackbar. The tint is read from the
                            // state object passed in rather than from the collected state.
                            Text(
                                style = MaterialTheme.typography.labelSmall,
                                text = data.message,
                                color = Color.Black,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier.fillMaxWidth(),
                                textAlign = TextAlign.Center
                            )
                        }
                    }

                )
            }

        }
}

/**
 * Builds the reminder pager for the device and hands the resulting paging items to listMessages.
 */
@Composable
private fun ListEventDevices(
    model: DevicesOptionViewModel,
    uiState: DevicesOptionUiState,
    data: DevicesData?,

    ) {

    // A null device produces the id string "null" here, because toString on a null receiver
    // returns "null" in Kotlin. The pager is built again only for another device or after
    // refreshList (an added, edited or deleted reminder), not on every recomposition.
    val lazyPagingItems = remember(data?.id, uiState.updatedUiState) {
        model.getListEventDevices(data?.id.toString())
    }.collectAsLazyPagingItems()


    // The collected items and the state go on to the lazy list. deviceModel is forwarded so each
    // card can send the device on delete.
    listMessages(model, lazyPagingItems, uiState, data)

}

/**
 * Lays out the paged reminders. Rows are added in this order: a progress or error row for prepend,
 * one for refresh, one card per index, then one for append. A first load therefore shows its bar
 * above the cards, and a next-page load shows its bar below the last card.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun listMessages(
    model: DevicesOptionViewModel,
    lazyPagingItems: LazyPagingItems<DeviceReminderData>,
    uiState: DevicesOptionUiState,
    deviceModel: DevicesData?,

    ) {

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so the effect restarts only if the owner changes.
    // repeatOnLifecycle runs the block each time the owner reaches STARTED and cancels it when the
    // owner drops below that state.
    LaunchedEffect(lifecycleOwner) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            lazyPagingItems.loadState.apply {
                when {
                    append is LoadState.Loading -> {
                    }
                    prepend is LoadState.Loading -> {
                    }
                    refresh is LoadState.Loading -> {
                    }
                    prepend !is LoadState.Loading && append !is LoadState.Loading && refresh is LoadState.NotLoading -> {
                    }
                }
            }
        }
    }

    val listData = uiState.updatedUiState

    // The column fills the space it is given and stacks its rows from the top.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,


        ) {
        // A prepend that is loading adds the thin progress row. A prepend error adds the error row
        // with the throwable's message, or "" when it has none. NotLoading adds nothing.
        lazyPagingItems.loadState.let { loadState ->
            when (loadState.prepend) {
                is LoadState.NotLoading -> {}
                is LoadState.Loading -> {
                    Loading(this)
                }
                is LoadState.Error -> {
                    Error(
                        this,
                        model,
                        uiState,
                        lazyPagingItems,
                        (loadState.prepend as? LoadState.Error)?.error?.message ?: ""
                    )
                }
            }
        }

        // The refresh state covers the first load and each reload after refresh(), including the
        // one the delete callback starts. The progress row appears above the cards while they
        // reload.
        lazyPagingItems.loadState.let { loadState ->
            when (loadState.refresh) {
                is LoadState.NotLoading -> {}
                is LoadState.Loading -> {
                    Loading(this)
                }
                is LoadState.Error -> {
                    // On a refresh failure, the error row shows its content only if no item is
                    // loaded. While items remain, the row is added but draws nothing.
                    Error(
                        this,
                        model,
                        uiState,
                        lazyPagingItems,
                        (loadState.refresh as? LoadState.Error)?.error?.message ?: ""
                    )
                }
            }
        }

        // Keys are positions, not reminder ids. State remembered inside a card (its expanded flag,
        // reveal state and dialog flag) is tied to the index and stays with that index when the
        // list reloads.
        items(
            count = lazyPagingItems.itemCount,
            key = { index: Int -> index },
        ) { index ->
            val swipeState = rememberRevealState()
            val coroutineScope = rememberCoroutineScope()
            val callback: (Int) -> Unit = { callbackState: Int ->
                coroutineScope.launch {
                    if (callbackState == 0) {
                        swipeState.expand()

                    } else if (callbackState == 2) {
                        swipeState.reset()
                    }
                }
            }


            // Reading lazyPagingItems[index] also tells paging which index is on screen, which is
            // how loading of the next page is triggered near the end. The !! throws if that index
            // has no loaded item. The trailing lambda is the delete callback; it ignores the index
            // it receives and reloads the whole pager.
            CardComponent(model, uiState, deviceModel, lazyPagingItems[index]!!, index, callback) {
                lazyPagingItems.refresh()

            }
        }

        // Append rows sit after the last card. They show a progress bar while the next page loads,
        // or an error row on failure that, like the others, has content only while the list is
        // empty.
        lazyPagingItems.loadState.let { loadState ->
            when (loadState.append) {
                is LoadState.NotLoading -> {}
                is LoadState.Loading -> {
                    Loading(this)
                }
                is LoadState.Error -> {
                    Error(
                        this,
                        model,
                        uiState,
                        lazyPagingItems,
                        (loadState.append as? LoadState.Error)?.error?.message ?: ""
                    )
                }
            }
        }

    }

}

private fun EmptyData(scope: LazyListScope) {

    scope.item {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Color.White,
                    shape = RoundedCornerShape(10.dp),
                ),
            contentAlignment = Alignment.Center
        ) {

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

            }


        }
    }
}

/**
 * A plain function, not a composable. It adds one unkeyed item to the given list scope: a
 * full-width 2 dp progress bar with 5 dp padding and a 5 dp spacer below. It is called for each of
 * the three load states that is loading, so a refresh and an append loading together give two
 * bars.
 */
private fun Loading(scope: LazyListScope) {
    scope.item {
        Column(
            modifier = Modifier
                .padding(5.dp)
                .background(Color.Transparent)
        ) {
            LinearProgressIndicator(
                color = appPrimaryLightColor,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp)
            )
            Spacer(modifier = Modifier.height(5.dp))
        }
    }
}

/**
 * Adds one item for a failed load. Its content appears only when no reminder is loaded (itemCount
 * below 1); otherwise the item stays empty. The whole area, pushed 100 dp down, is clickable and
 * calls retry on the paging items to repeat the failed load.
 */
private fun Error(
    scope: LazyListScope,
    viewModel: DevicesOptionViewModel,
    uiState: DevicesOptionUiState,
    lazyPagingItems: LazyPagingItems<DeviceReminderData>,
    error: String

    ) {

    scope.item {
        if (lazyPagingItems.itemCount < 1) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 100.dp)
                    .clickable {
                        lazyPagingItems.retry()
                    },
                contentAlignment = Alignment.Center,
            ) {

                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A 60 dp icon in the app's icon tint, shown above the message.
                    Icon(
                        painter = painterResource(R.drawable.ref_calender),
                        contentDescription = "",
                        modifier = Modifier.size(60.dp),
                        tint = appNewUiIconColor
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    // The text is the throwable's message, or the "" the caller passes when there
                    // is none.
                    Text(
                        text = error,
                        color = Color.Gray,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    // The refresh icon is drawn only when a message exists. With "", the column
                    // shows just the top icon and spacers, though the area stays clickable for
                    // retry.
                    if (error != "") Icon(
                        imageVector = Icons.Default.Refresh,
                        contentDescription = "contentDescription",
                        tint = Color.Gray
                    )


                }

            }
        }
    }
}

/**
 * One reminder row. The card shows the title, the day count, an arrow that opens the details, and
 * the next reminder date. Swiping from end to start reveals delete and edit icons. Delete asks for
 * confirmation before deleteReminderAndNotify runs, and edit writes the selection into the shared
 * state before opening the form.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun CardComponent(
    model: DevicesOptionViewModel,
    state: DevicesOptionUiState,
    deviceModel: DevicesData?,
    item: DeviceReminderData,
    index: Int,
    seenCallBack: (Int) -> Unit,
    deleteCallBack: (Int) -> Unit
) {
    // Holds this card's reveal position. The card click, the arrow and the delete confirmation all
    // reset it inside a coroutine, because reset suspends while it animates.
    val swipeState = rememberRevealState()

    // status is the card's expanded flag. It flips the arrow and the detail area.
    var status by remember {
        mutableStateOf(false)
    }
    val coroutine = rememberCoroutineScope()
    val context = LocalContext.current
    // The dialog below is composed while this flag is true. The delete icon flips it, and every
    // dialog callback sets it back to false.
    var deletedDialog by remember {
        mutableStateOf(false)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = 5.dp)
    ) {
        // Only an end-to-start swipe is allowed, revealing at most 60 dp for the icon column.
        // Tapping the card while it is revealed closes it (closeOnContentClick). Tapping the
        // revealed background does not close it, so the icons stay tappable.
        RevealSwipe(
            closeOnContentClick = true,
            closeOnBackgroundClick = false,
            maxRevealDp = 60.dp,
            directions = setOf(RevealDirection.EndToStart),
            backgroundCardStartColor = appSecondaryLightColor,
            backgroundCardEndColor = appSecondaryLightColor,
            state = swipeState,
            hiddenContentEnd = {
                Box(
                    modifier = Modifier.padding(horizontal = 15.dp)
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Box(
                            modifier = Modifier
                                .padding(2.dp)
                                .background(
                                    Color(0xFFFDF1F1),
                                    RoundedCornerShape(5.dp)
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                imageVector = Icons.Rounded.Delete,
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(2.dp)
                                    .clickable {
                                        // Opens the confirm dialog. The row stays revealed behind
                                        // it until a delete is confirmed.
                                        deletedDialog = !deletedDialog
                                    },
                                tint = Color(0xFFE23030)
                            )
                        }
                        Box(
                            modifier = Modifier
                                .padding(2.dp)
                                .background(
                                    Color(0xFFF2FFF7),
                                    RoundedCornerShape(5.dp)
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                imageVector = Icons.Rounded.Edit,
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(2.dp)
                                    .clickable {
                                        // The selection fields and the "edit" marker are written
                                        // before EditReminderAction fills the form and opens the
                                        // edit sheet, so the sheet reads them on its first
                                        // composition.
                                        state.selectedObjectId.value = ""
                                        state.selectedObject.value = item
                                        // Any value other than "1" also makes both snackbar hosts
                                        // use their second tint while editing.
                                        state.connectionState.value = "edit"
                                        EditReminderAction(state, item, model).invoke()
                                    },
                                tint = Color(0xFF20B057)
                            )
                        }

                    }
                }
            }
        ) {
            // A card click flips status, then runs a coroutine. If the row is revealed, it is
            // reset; otherwise it is reset only when status has just become true. For example, on
            // a closed row, false→true calls reset on an already closed state, and true→false
            // calls nothing.
            Card(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .clickable {

                        status = !status

                        coroutine.launch {
                            if (swipeState.currentValue == RevealValue.Expanded) {
                                swipeState.reset()
                            }
                            else if (status) {
                                swipeState.reset()
                            }
                        }

                    },
                colors = CardDefaults.cardColors(
                    containerColor = Color.White,
                ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 2.dp,
                ),
            ) {
                // animateContentSize over 250 ms with LinearOutSlowInEasing, so the row's height
                // eases when the details appear or disappear.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = 3.dp,
                            vertical = 2.dp
                        )
                        .animateContentSize(
                            animationSpec = tween(
                                durationMillis = 250,
                                easing = LinearOutSlowInEasing
                            )
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    Column(
                        modifier = Modifier
                            .fillMaxWidth()

                            .padding(horizontal = 5.dp, vertical = 1.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {


                            // This weighted column takes all the width that the day count and
                            // arrow leave, so a long title wraps inside it instead of pushing them
                            // aside.
                            Column(
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxHeight(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.Start
                            ) {

                                // A null title shows as empty text.
                                Text(item.title ?: "", fontSize = 12.sp)
                            }

                            Column(
                                modifier = Modifier
                                    .fillMaxHeight(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.End
                            ) {
                                // The day count on one line, cut with an ellipsis if it does not
                                // fit.
                                Text(
                                    "${item.days} days",
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Bold,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                )
                            }

                            Column(modifier = Modifier) {
                                // Turns the arrow between 0° and 180° over 300 ms as status flips,
                                // so it points the other way while the details are open.
                                val rotationState by animateFloatAsState(
                                    targetValue = if (status) 180f else 0f,
                                    animationSpec = tween(
                                        durationMillis = 300,
                                        easing = FastOutSlowInEasing
                                    )
                                )
                                Icon(
                                    painter = painterResource(R.drawable.expand_resource),
                                    contentDescription = null,
                                    tint = appPrimaryLightColor,
                                    modifier = Modifier
                                        .size(18.dp)
                                        .graphicsLayer(
                                            rotationZ = rotationState,
                                        )
                                        .clickable {
                                            // The arrow's own clickable takes the tap before the
                                            // card's, so status flips only once here. Unlike the
                                            // card click, it resets the reveal in every case.
                                            status = !status
                                            coroutine.launch {
                                                swipeState.reset()
                                            }

                                        },
                                )

                            }


                        }
                        // The details area is composed only while status is true. It enters and
                        // leaves with AnimatedVisibility's default expand and fade.
                        AnimatedVisibility(
                            modifier = Modifier,
                            visible = status,
                        ) {
                            Box(
                                modifier = Modifier
                                    .padding(2.dp)
                                    .background(
                                        Color(0xFFE5E1FE).copy(alpha = .50f),
                                        RoundedCornerShape(5.dp)
                                    )
                                    .padding(horizontal = 2.dp, vertical = 2.dp)
                                    .animateContentSize(
                                        animationSpec = spring()
                                    ),

                                contentAlignment = Alignment.CenterStart
                            ) {
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(5.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {


                                    Column(
                                        modifier = Modifier
                                            .weight(1f)
                                            .fillMaxHeight(),
                                        verticalArrangement = Arrangement.Center,
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {

                                    }
                                }
                            }
                        }
                        // The next-reminder line stays right-aligned under the header, whether the
                        // card is expanded or not.
                        Box(
                            modifier = Modifier
                                .padding(vertical = 2.dp)
                        ) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.End
                            ) {

                                // When reminderDate is null, nothing is printed after the label.
                                Text(
                                    text = "next reminder on: ${item.reminderDate?.formattedDate() ?: ""}",
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Bold,
                                    color = appPrimaryLightColor,
                                    )


                            }
                        }


                    }


                }
            }
        }
    }

    // The dialog passes a string to onClick. Only "delete" launches the deletion; every callback,
    // "delete" or not, closes the dialog. Cancelling leaves the row revealed.
    if (deletedDialog) {
        CustomArcShapeDialog(
            title = stringResource(R.string.delete_user_dialog_text),
            des = "",
            onClick = {
                if (it == "delete")
                    coroutine.launch {
                        // Closes the revealed row first. reset suspends while it animates, so the
                        // deletion call that follows starts only after it returns.
                        if (swipeState.currentValue == RevealValue.Expanded) {
                            swipeState.reset()
                        }
                        // The row is revealed while its delete icon shows, so its reveal flag is
                        // passed as true and the toggle closes it; then the reminder is deleted and
                        // deleteCallBack, which reloads the list, gets the row index. A null device
                        // again sends the id "null".
                        deleteReminderAndNotify(swipeState, state, item, model, deviceModel, deleteCallBack, index, mutableStateOf(true))
                    }
                deletedDialog = false
            })

    }

}

/**
 * A server date ("2026-12-20 08:30:00", UTC) as the Persian date and time in the device's zone.
 */
private fun String.formattedDate(): String = CalenderController.convertGregorianDateToPersian(this, true)
