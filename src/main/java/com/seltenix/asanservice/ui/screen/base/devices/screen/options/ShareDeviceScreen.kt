/*
 * Shows the shares of one device as a paged, swipeable list, with a floating button and a modal
 * bottom sheet for adding, texting and renaming shares. ShareDeviceScreen collects uiState from
 * DevicesOptionViewModel once and hands it, with the selected device, to BottomSheet,
 * ListEventDevices and each row's CardComponent. A row writes the chosen share's token, and for
 * edits its name, into that shared state before calling toggleBottomSheet with a mode string, so
 * the sheet opens on that share. The list pages come from getListShareDevices for the device id,
 * and every uiState emission while the screen is started refreshes them. Loading and error rows
 * are placed around the data rows from the paging load states, and one snackbar host state serves
 * both the screen and the sheet.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExtendedFloatingActionButton
import androidx.compose.material.SnackbarHost
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.seltenix.asanservice.R
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.data.model.devices_share.DevicesShareData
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
import de.charlex.compose.rememberRevealState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Screen entry point. It draws the modal sheet first and then the Scaffold with the add button,
 * the share list and a snackbar layer. Every part reads the same viewModel, so a mode or selection
 * set in one part is seen by the others on the next recomposition.
 */
@Composable
fun ShareDeviceScreen(
    viewModel: DevicesOptionViewModel = viewModel(),
    devicesViewModel: DevicesFragmentViewModel? = null,
    deviceModel: DevicesData?,
    type: String
) {
    // Delegated state read: any new uiState value recomposes this screen and passes the fresh
    // value to BottomSheet and the list.
    val uiState by viewModel.uiState.collectAsState()

    // BottomSheet emits nothing unless showBottomSheet is true, so calling it on every pass costs
    // nothing while the sheet is closed.
    BottomSheet(viewModel, uiState, deviceModel)


    Scaffold(
        containerColor = Color.White,
        floatingActionButton = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .zIndex(200f),

                ) {

                // The add button opens the sheet in "add" mode. Unlike the row actions, it does
                // not set selectedObjectId first.
                ExtendedFloatingActionButton(
                    text = {
                        Text(
                            "افزودن",
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color.White
                        )
                    },
                    onClick = {
                        viewModel.toggleBottomSheet("add")
                    },
                    modifier = Modifier
                        .padding(horizontal = 30.dp, vertical = 2.dp)
                        .align(Alignment.BottomStart),
                    icon = {
                        Icon(
                            modifier = Modifier
                                .size(25.dp),
                            painter = painterResource(id = R.mipmap.add_plus),
                            contentDescription = "Localized description",
                            tint = Color.White
                        )
                    },
                    backgroundColor = appPrimaryLightColor
                )
            }
        }
    ) { paddingValues ->
        Box(
            modifier = Modifier
        ) {


            Column(
                modifier = Modifier
                    .padding(horizontal = 15.dp, vertical = 0.dp)

            ) {

                ListEventDevices(viewModel, uiState, deviceModel)


            }


        }


        // zIndex 201 keeps the snackbar above the floating button box at 200, so a message is not
        // covered by the button.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .zIndex(201f)

        ) {
            SnackbarHost(
                hostState = viewModel.snackBarHostState,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
            ) {
                // Only the exact type "short +1" gives a green bar. "short -1" and every other
                // value, including an unset one, give red.
                ShortSnackBar(
                    color = if (uiState.snackBarType == "short -1") Color.Red else if (uiState.snackBarType == "short +1") Color.Green else Color.Red,
                    data = it,
                    index = 0
                )
            }
        }
    }
}

/**
 * Hosts the modal sheet whose content depends on the mode last passed to toggleBottomSheet.
 * Closing the sheet in any way goes through toggleBottomSheet(null).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BottomSheet(
    model: DevicesOptionViewModel,
    state: DevicesOptionUiState,
    selectedDevice: DevicesData?
) {
    // skipPartiallyExpanded = true makes the sheet open straight to full height instead of
    // stopping halfway.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // showBottomSheet is a state holder, so reading .value here subscribes this composable and the
    // sheet appears or leaves when the view model flips it.
    if (state.showBottomSheet.value) {

        // A tap outside the sheet or a swipe down calls onDismissRequest, which passes null as the
        // mode so the view model can close the sheet.
        ModalBottomSheet(
            onDismissRequest = { model.toggleBottomSheet(null) },
            sheetState = sheetState,
            containerColor = Color.White,
            tonalElevation = 4.dp,

        ) {
            val keyboard by keyboardAsState()
            val configuration = LocalConfiguration.current
            val halfScreenHeight = configuration.screenHeightDp.dp / 2
            Box(
                modifier = Modifier
                    .wrapContentHeight()


            ) {

                // The sheet content gets the same model, state and device, so it works on the
                // selectedObjectId and nameEditShareLocation values a row stored just before
                // opening it.
                BottomSheetDevicesOptionScreen(model, state, selectedDevice)


                // A second host on the same snackBarHostState, placed inside the sheet, so a
                // message is visible while the sheet covers the screen. Here the bar is always
                // red, whatever snackBarType holds.
                SnackbarHost(
                    hostState = model.snackBarHostState,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                ) {
                    ShortSnackBar(
                        color = Color.Red,
                        data = it,
                        index = 0
                    )
                }
            }

        }


    }

}

/**
 * Builds the paging flow for the selected device and turns it into LazyPagingItems for
 * listMessages.
 */
@Composable
private fun ListEventDevices(
    model: DevicesOptionViewModel,
    state: DevicesOptionUiState,
    selectedDevice: DevicesData?
) {

    // With no selected device, `selectedDevice?.id.toString()` passes the literal text "null" as
    // the id. The flow is built once per device, not on every recomposition.
    val lazyPagingItems =
        remember(selectedDevice?.id) { model.getListShareDevices(selectedDevice?.id.toString()) }
            .collectAsLazyPagingItems()
    // The paging items are passed on together with the state, so the list rows and the refresh
    // trigger use the same instance.
    listMessages(
        model,
        lazyPagingItems,
        state, selectedDevice
    )

}

/**
 * Draws the paged share rows together with the load and error rows for each paging phase. It also
 * refreshes the pages whenever uiState emits.
 */
@Composable
private fun listMessages(
    model: DevicesOptionViewModel,
    lazyPagingItems: LazyPagingItems<DevicesShareData>,
    state: DevicesOptionUiState,
    selectedDevice: DevicesData?
) {

    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so the collector starts once per owner and is not restarted by
    // recompositions.
    LaunchedEffect(lifecycleOwner) {
        // repeatOnLifecycle runs the block each time the owner reaches STARTED and cancels it when
        // the owner drops below STARTED. Coming back to the screen starts a new collection.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // The StateFlow hands its current value to each new collector, so every restart
            // triggers one refresh. After that, any state change, such as opening the sheet or a
            // finished delete, reloads the list.
            model.uiState.collectLatest {
                lazyPagingItems.refresh()
            }
        }
    }


    val uiState = state.updatedUiState


    LazyColumn(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Each load state adds its own rows. A prepend error or load shows above the data rows,
        // and a refresh load shows as an animation row above any rows already loaded.
        when (lazyPagingItems.loadState.prepend) {
            is LoadState.NotLoading -> Unit

            is LoadState.Loading -> {
                Loading()
            }

            is LoadState.Error -> {
                // The cast repeats the read the when branch already matched. A throwable without a
                // message gives "", which also hides the retry icon in Error.
                val message = (lazyPagingItems.loadState.prepend as LoadState.Error)
                    .error.message ?: ""
                Error(
                    model, state, lazyPagingItems, message
                )
            }
        }
        // Refresh covers the first load and every refresh() from the collector above, so the
        // loading animation shows on each uiState change.
        when (lazyPagingItems.loadState.refresh) {
            is LoadState.NotLoading -> Unit

            is LoadState.Loading -> {
                Loading()
            }

            is LoadState.Error -> {
                val message = (lazyPagingItems.loadState.refresh as LoadState.Error)
                    .error.message ?: ""
                Error(
                    model, state, lazyPagingItems, message
                )
            }
        }

        // Each row is keyed by its index, so keys stay the same across passes over the list.
        items(
            count = lazyPagingItems.itemCount,
            key = { index -> index }
        ) { index ->

            val shareDevicesData = lazyPagingItems[index] as DevicesShareData


            // No-op seen callback. The delete callback sends the DELETE of this link; its collector
            // reloads the whole list.
            CardComponent(
                model,
                state,
                selectedDevice,
                shareDevicesData,
                index,
                {},
                {
                    // The argument passed to the callback is ignored. The delete uses the captured
                    // device id and this row's token, and a null token is sent as the text "null".
                    model.deleteShareDeviceLocation(selectedDevice?.id.toString(), shareDevicesData.token.toString())
                }
            )

        }


        // Append rows come after the last data row. Error shows its content here even when rows
        // exist, because append is then in the Error state.
        when (lazyPagingItems.loadState.append) {
            is LoadState.NotLoading -> Unit
            is LoadState.Loading -> {
                Loading()
            }

            is LoadState.Error -> {
                val message = (lazyPagingItems.loadState.append as LoadState.Error)
                    .error.message ?: ""
                Error(
                    model, state, lazyPagingItems, message
                )
            }
        }


    }


}

/**
 * Adds a single list item for a failed load. Once at least one row is loaded it draws only when
 * loading the next page failed, so other errors only replace an empty list.
 */
private fun LazyListScope.Error(
    viewModel: DevicesOptionViewModel,
    uiState: DevicesOptionUiState,
    lazyPagingItems: LazyPagingItems<DevicesShareData>,
    message: String
) {

    // The item is always added. The check inside only decides whether it has any content, so with
    // rows loaded and a refresh or prepend error the slot stays empty.
    item {
        if (lazyPagingItems.itemCount < 1 || lazyPagingItems.loadState.append is LoadState.Error) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 100.dp)
                    .clickable {
                        // Tapping anywhere in the block asks the paging library to retry the loads
                        // that failed.
                        lazyPagingItems.retry()
                    },
                contentAlignment = Alignment.Center
            ) {

                Column(
                    modifier = Modifier
                        .fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center

                ) {

                    Icon(
                        painter = painterResource(id = R.drawable.ref_share),
                        contentDescription = "",
                        modifier = Modifier
                            .size(60.dp),
                        tint = appNewUiIconColor
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(
                        message,


                        color = Color.Gray,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center

                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    // The refresh icon shows only when there is message text, so an error without
                    // a message shows only the share icon.
                    if (message != "") {
                        Icon(
                            imageVector = Icons.Default.Refresh,
                            contentDescription = "contentDescription",
                            tint = Color.Gray
                        )
                    }

                }

            }

        }


    }
}

/**
 * Adds one centred placeholder row with the share icon and the empty_data_message string resource.
 */
private fun LazyListScope.EmptyData() {
    item {


        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 100.dp),
            contentAlignment = Alignment.Center
        ) {
            val message = stringResource(id = R.string.empty_data_message)
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center

            ) {

                Icon(
                    painter = painterResource(id = R.drawable.ref_share),
                    contentDescription = "",
                    modifier = Modifier
                        .size(60.dp),
                    tint = appNewUiIconColor
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    message,

                    color = Color.Gray,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }

        }

    }
}

/**
 * Adds one row holding a looping Lottie animation, used for every paging phase that is loading.
 */
private fun LazyListScope.Loading() {
    item {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 100.dp),

            contentAlignment = Alignment.Center
        ) {

            val anim = R.raw.loading_animation
            // The composition loads from the raw resource and is null until ready. LottieAnimation
            // draws nothing before then, and the row keeps its padding.
            val composition by rememberLottieComposition(spec = LottieCompositionSpec.RawRes(anim))
            // IterateForever loops the animation as long as the row stays in the list, which ends
            // when the load state leaves Loading.
            val progress by animateLottieCompositionAsState(
                composition,
                iterations = LottieConstants.IterateForever
            )

            LottieAnimation(
                modifier = Modifier
                    .requiredHeight(120.dp),
                composition = composition,
                progress = { progress },
            )

        }
    }
}

/**
 * One share row: a card that slides to reveal delete, SMS and edit actions. Delete asks for
 * confirmation through a dialog. SMS and edit store this share in the screen state and open the
 * sheet. cardStatus marks a card the user has tapped closed or deleted, and that switches the
 * email text to the lighter style.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun CardComponent(
    model: DevicesOptionViewModel,
    state: DevicesOptionUiState,
    selectedDevice: DevicesData?,
    item: DevicesShareData?,
    index: Int,
    seenCallBack: (Int) -> Unit,
    deleteCallBack: (Int?) -> Unit
) {

    // The reveal position and cardStatus are remembered per list slot. Because rows are keyed by
    // index, they stay with the position, not with a given share.
    val revealState = rememberRevealState()
    val cardStatus = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()



    // Toggled only by the delete icon and cleared on any dialog result. While it is true the
    // confirmation dialog is drawn below the card.
    var isDialogShowed by remember { mutableStateOf(false) }

    val context = LocalContext.current


    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = 5.dp)

    ) {
        // Only the end-to-start swipe is allowed, and the card moves at most 60dp. A tap on the
        // content closes it, and a tap on the revealed area does not.
        RevealSwipe(
            closeOnContentClick = true,
            closeOnBackgroundClick = false,
            maxRevealDp = 60.dp,
            directions = setOf(
                RevealDirection.EndToStart
            ),
            backgroundCardStartColor = appSecondaryLightColor,
            backgroundCardEndColor = appSecondaryLightColor,
            state = revealState,
            hiddenContentEnd = {


                Box(
                    modifier = Modifier
                        .padding(horizontal = 15.dp)
                ) {
                    Column(
                        modifier = Modifier

                    ) {

                        Box(
                            modifier = Modifier
                                .padding(2.dp)
                                .background(
                                    color = Color(0xFFFDF1F1),
                                    shape = RoundedCornerShape(5.dp)
                                ),
                            contentAlignment = Alignment.Center
                        ) {

                            // Delete only opens the confirmation dialog. The request is sent from
                            // the dialog callback.
                            Icon(
                                imageVector = Icons.Rounded.Delete,
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(2.dp)
                                    .clickable { isDialogShowed = true },
                                tint = Color(0xFFE23030)
                            )
                        }
                        Box(
                            modifier = Modifier
                                .padding(2.dp)
                                .background(
                                    color = Color(0xFFEDF5FD),
                                    shape = RoundedCornerShape(5.dp)
                                ),
                            contentAlignment = Alignment.Center
                        ) {

                            Icon(
                                painter = painterResource(id = R.drawable.sms),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(2.dp)
                                    .clickable {
                                        // The SMS panel sends the link of this row.
                                        state.selectedObjectId.value = item?.token ?: ""
                                        // The id is written before the sheet opens, so the SMS
                                        // panel reads this row's token on its first frame.
                                        model.toggleBottomSheet("sms")
                                    },
                                tint = Color(0xFF1960E9)
                            )
                        }
                        Box(
                            modifier = Modifier
                                .padding(2.dp)
                                .background(
                                    color = Color(0xFFF2FFF7),
                                    shape = RoundedCornerShape(5.dp)
                                ),
                            contentAlignment = Alignment.Center
                        ) {

                            Icon(
                                imageVector = Icons.Rounded.Edit,
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(2.dp)
                                    .clickable {
                                        // The edit panel renames the link of this row.
                                        state.selectedObjectId.value = item?.token ?: ""
                                        // Prefills the rename field with the current familyExpert,
                                        // or empty when it is null.
                                        state.nameEditShareLocation.value = item?.familyExpert ?: ""
                                        // Both values are set before the mode switch, so the edit
                                        // panel opens with this share already selected.
                                        model.toggleBottomSheet("edit")
                                    },
                                tint = Color(0xFF20B057)
                            )
                        }

                    }
                }


            }


        ) {


            // Tapping the card toggles the reveal. Default or FullyRevealedEnd go to
            // FullyRevealedStart and clear cardStatus. FullyRevealedStart or any other value go
            // back to Default and set cardStatus.
            Card(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .clickable {

                        // animateTo suspends until the animation ends, so it runs in the
                        // remembered scope instead of the click handler.
                        coroutineScope.launch {
                            if (revealState.currentValue == RevealValue.Default) {
                                cardStatus.value = false
                                revealState.animateTo(RevealValue.FullyRevealedStart)

                            } else if (revealState.currentValue == RevealValue.FullyRevealedEnd) {
                                cardStatus.value = false
                                revealState.animateTo(RevealValue.FullyRevealedStart)

                            } else if (revealState.currentValue == RevealValue.FullyRevealedStart) {
                                cardStatus.value = true
                                revealState.animateTo(RevealValue.Default)

                            } else {
                                cardStatus.value = true
                                revealState.animateTo(RevealValue.Default)

                            }

                        }

                    },
                colors = CardDefaults.cardColors(
                    containerColor = Color.White
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)

            ) {


                Row(
                    modifier = Modifier
                        .padding(horizontal = 10.dp, vertical = 15.dp),
                ) {

                    // Inside a Row, each child's fraction applies to the width still left. On
                    // 300dp, this column takes 120dp and the next takes 0.6 of the other 180dp,
                    // which is 108dp.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth(0.4f)
                    ) {

                        // First and last characters of familyExpert, for example "abcd" gives "ad"
                        // and "a" gives "aa". A null familyExpert gives null, which shows as an
                        // empty badge. An empty string gives "", which also shows as an empty
                        // badge.
                        val expertInitial = item?.familyExpert?.let {

                            it.firstOrNull()?.toString().orEmpty() + it.lastOrNull()?.toString().orEmpty()
                        }
                        // The badge colour is picked from the initials, so two shares with the
                        // same first and last characters get the same colour.
                        val cardColor = changeIconColor(expertInitial)

                        Box(
                            Modifier.padding(end = 10.dp)
                                .size(30.dp)
                                .shadow(1.dp, shape = CircleShape)
                                .background(cardColor, CircleShape)
                                .clip(CircleShape),
                            contentAlignment = Alignment.Center
                        ) {
                            // The text colour is derived from the badge colour. A null
                            // expertInitial is drawn as empty text.
                            Text(
                                text = expertInitial ?: "",
                                fontSize = 12.sp,
                                color = cardColor.getContentColor(),
                                fontWeight = FontWeight.Bold
                            )
                        }

                    }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth(0.6f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // A null email shows as the text "null". For colour, a tapped-closed card
                        // (cardStatus true) uses White in dark theme and DarkGray otherwise. An
                        // unseen row (seen == 0) uses bottomSheetBackgroundColor or 0xFF393E41,
                        // and every other row uses White or DarkGray. The weight is W400 when
                        // cardStatus is true and Bold in both other cases.
                        Text(
                            text = item?.email.toString(),
                            style = TextStyle(
                                color = if (cardStatus.value)
                                    if (isSystemInDarkTheme()) Color.White else Color.DarkGray
                                else if (item?.seen == 0) {
                                    if (isSystemInDarkTheme()) bottomSheetBackgroundColor else Color(
                                        0xFF393E41
                                    )
                                } else {
                                    if (isSystemInDarkTheme()) Color.White else Color.DarkGray
                                },
                                fontSize = 10.sp,
                                fontWeight = if (cardStatus.value) FontWeight.W400 else if (item?.seen == 0) FontWeight.Bold else FontWeight.Bold

                            ),
                            textAlign = TextAlign.Justify
                        )

                    }


                }


            }




        }


    }






    // The dialog shows while the flag is true. Its result callback always clears the flag, so any
    // answer closes it.
    if (isDialogShowed) {

        CustomArcShapeDialog(
            stringResource(R.string.delete_user_dialog_text),
            ""
        ) { result ->
            if (result == "delete") {
                // For "delete", the card first slides shut, then is marked with cardStatus, then
                // deleteCallBack runs with this index. The flag below is cleared at once, without
                // waiting for this coroutine.
                coroutineScope.launch {
                    revealState.animateTo(RevealValue.Default)
                    cardStatus.value = true
                    deleteCallBack(index)
                }
            }
            isDialogShowed = false
        }
    }


}
