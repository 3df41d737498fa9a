/*
 * Builds the orders screen: a top bar with a filter button and a back button, a paged list of sent
 * commands, a modal filter sheet, and a snackbar layered over them. CommandsScreen collects the
 * view model's UI state once and hands the current value to each part. The filter button and the
 * sheet's dismissal both call the view model's toggleBottomSheet, and the sheet's visibility is
 * then read back from the state's showBottomSheet flag. CommandsBody picks which paging flow to
 * show, and ListCommandsRecord wraps the records in loading and error rows built from the flow's
 * load states.
 */
package com.seltenix.asanservice.ui.screen.operations.commands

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
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHost
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.local.AppListDevices
import com.seltenix.asanservice.data.model.commands.CommandsData
import com.seltenix.asanservice.ui.component.common.AppCircularIconButton
import com.seltenix.asanservice.ui.component.common.AppSnackBarTertiaryResponseMessageTypeThree
import com.seltenix.asanservice.ui.theme.appNewUiBackgroundColor
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor2
import com.seltenix.asanservice.ui.theme.appNewUiIconColor
import com.seltenix.asanservice.ui.theme.appNewUiIconColor2
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp
import com.seltenix.asanservice.utils.calender.CalenderController

/**
 * commands list screen
 */
@Composable
fun CommandsScreen(model: CommandsViewModel = hiltViewModel(), onBack: () -> Unit) {
    // The State object itself, not just its value, is passed to snackbarContent, so the snackbar
    // reads whatever status and message hold when it draws rather than those of this composition.
    val state = model.uiState.collectAsState()
    Scaffold(containerColor = appNewUiBackgroundColor) { innerPadding ->
        Column {
            // The title comes from R.string.orders; the view model is passed so the filter button
            // can open the sheet.
            TopBarCommand(title = stringResource(R.string.orders), model, onBack)
            Spacer(modifier = Modifier.height(15.dp))
            CommandsBody(model, state.value)
        }

        // The sheet is a sibling of the column inside the scaffold content, so it composes over
        // the list rather than taking layout space.
        BottomSheet(model, state.value)

        // zIndex 201 draws this box above the column and the sheet, so a snackbar stays visible
        // even while the dimmed sheet is open.
        Box(modifier = Modifier
            .fillMaxSize()
            .zIndex(201f)
            .padding()) {
            // The host state belongs to the view model, so showing a snackbar is triggered there;
            // this host only places it at the top center.
            SnackbarHost(
                hostState = model.snackBarHostState,
                modifier = Modifier.align(Alignment.TopCenter),
                snackbar = snackbarContent(state = state)
            )
        }
    }

}

/**
 * Shows the filter sheet only while the state's showBottomSheet value is true. Dismissing the
 * sheet passes null to toggleBottomSheet.
 */
@Composable
private fun BottomSheet(
    model: CommandsViewModel,
    state: CommandsUiState
) {

    // The sheet state is remembered even while the sheet is hidden. Skipping the partially
    // expanded step makes the sheet open straight to full height.
    val asanVerityMAvesScrollStateTestSheetState =
        rememberModalBottomSheetState(skipPartiallyExpanded = true)

    if (state.showBottomSheet.value) {
        Box(modifier = Modifier) {
            // This box draws a 60% black overlay over the whole screen, because the sheet's own
            // scrim is set to transparent below.
            Box(modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.6f)))

            ModalBottomSheet(
                onDismissRequest = {
                    model.toggleBottomSheet(null)
                },
                sheetState = asanVerityMAvesScrollStateTestSheetState,
                containerColor = Color.White,
                tonalElevation = 4.dp,
                scrimColor = Color.Transparent,
            ) {
                Box(
                    modifier = Modifier.wrapContentHeight(),
                ) {
                    // The sheet content gets the same view model and state as the screen, so
                    // choices made there flow back through the shared view model.
                    BottomSheetCommandsScreen(viewModel = model, uiState = state)
                }
            }
        }
    }
}

/**
 * Draws the 120dp white top bar with 20dp rounded bottom corners. The three children are spread
 * with SpaceBetween, and their order on screen follows the layout direction provided around them.
 */
@Composable
private fun TopBarCommand(
    title: String,
    model: CommandsViewModel,
    onBackClick: () -> Unit
) {
    // The bar is wrapped in the layout direction provider that AppDirection returns for "fa", so
    // its children are placed by that direction whatever the surrounding layout uses.
    CompositionLocalProvider(
        AppDirection.appDirectionLayoutProperty("fa")
    ) {
        // The shadow is applied before the background and the clip so it follows the same rounded
        // shape. The 45dp top padding pushes the row below the status bar area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .shadow(
                    elevation = 4.dp,
                    shape = RoundedCornerShape(bottomEnd = 20.dp, bottomStart = 20.dp)
                )
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(bottomEnd = 20.dp, bottomStart = 20.dp)
                )
                .clip(RoundedCornerShape(bottomEnd = 20.dp, bottomStart = 20.dp))
                .padding(start = 5.dp, top = 45.dp, end = 5.dp, bottom = 5.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 10.dp, end = 10.dp, top = 10.dp, bottom = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row {
                    // The filter button asks the view model to open the sheet with the
                    // CommandsData variant of BottomSheetCommandsState.
                    AppCircularIconButton(
                        size = 22.dp,
                        containerColor = appNewUiGrayColor2,
                        painter = painterResource(R.drawable.ref_filter),
                        tint = appNewUiIconColor2,
                        onClick = {
                            model.toggleBottomSheet(BottomSheetCommandsState.CommandsData)
                        }
                    )
                }

                Row {
                    Text(
                        text = title,
                        color = Color.DarkGray,
                        style = MaterialTheme.typography.titleMedium
                    )
                }

                // The back button only forwards to the caller's onBack; it does not touch the view
                // model.
                AppCircularIconButton(
                    size = 22.dp,
                    containerColor = appNewUiGrayColor2,
                    imageVector = Icons.Rounded.ChevronLeft,
                    tint = appNewUiIconColor2,
                    onClick = {
                        onBackClick()
                    }
                )
            }


        }
    }
}

/**
 * Chooses which paged flow the list shows. If the custom search filter is enabled and the view
 * model holds a filtered flow, that flow is used. Otherwise the state's lazyPagingCommand is used,
 * and if that is null as well, the padded column stays empty.
 */
@Composable
private fun CommandsBody(
    model: CommandsViewModel,
    state: CommandsUiState
) {

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 15.dp, end = 15.dp, top = 20.dp, bottom = 20.dp)
    ) {
        if (state.enableCustomSearchFilterList && model.customFilteredCommands != null) {

            // collectAsLazyPagingItems is called during composition, so switching between the two
            // branches starts collecting a different flow.
            val row = model.customFilteredCommands!!.collectAsLazyPagingItems()
            ListCommandsRecord(
                viewModel = model,
                uiState = state,
                lazyPagingItems = row
            )
        } else {
            state.lazyPagingCommand?.let { row ->
                ListCommandsRecord(
                    viewModel = model,
                    uiState = state,
                    lazyPagingItems = row.collectAsLazyPagingItems()
                )
            }
        }
    }
}

/**
 * Lays out the list in a fixed order: prepend status, refresh status, the records, a bottom item,
 * and then append status. Each status block adds a loading row while loading, an error row on
 * failure, and nothing when idle.
 */
@Composable
private fun ListCommandsRecord(
    viewModel: CommandsViewModel,
    uiState: CommandsUiState,
    lazyPagingItems: LazyPagingItems<CommandsData>
) {

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = {
            lazyPagingItems.apply {
                when {
                    // An error with a null message passes an empty string, which Error replaces
                    // with the empty-list text.
                    lazyPagingItems.loadState.prepend is LoadState.Error -> {
                        Error(
                            viewModel,
                            uiState,
                            lazyPagingItems = lazyPagingItems,
                            message =
                            (lazyPagingItems.loadState.prepend as LoadState.Error).error.message
                                ?: ""
                        )
                    }

                    // NotLoading adds nothing, so an idle list shows only its records.
                    lazyPagingItems.loadState.prepend is LoadState.NotLoading -> {

                    }

                    lazyPagingItems.loadState.prepend is LoadState.Loading -> {
                        Loading()
                    }
                }

                when {
                    // A failed refresh is handled the same way as a failed prepend. With no
                    // records loaded, the user sees the message and can tap it to retry.
                    lazyPagingItems.loadState.refresh is LoadState.Error -> {
                        Error(
                            viewModel,
                            uiState,
                            lazyPagingItems = lazyPagingItems,
                            message =
                            (lazyPagingItems.loadState.refresh as LoadState.Error).error.message
                                ?: ""
                        )
                    }

                    lazyPagingItems.loadState.refresh is LoadState.NotLoading -> {

                    }

                    lazyPagingItems.loadState.refresh is LoadState.Loading -> {
                        // The refresh loading row is added before the records, so during a reload
                        // it sits above any rows that are still shown.
                        Loading()
                    }
                }


                // The count includes placeholders for pages not yet loaded; recordContent draws
                // nothing for those.
                items(
                    count = lazyPagingItems.itemCount,
                    key = recordKey(),
                    itemContent = recordContent(lazyPagingItems)
                )

                // This item is added after the records and before any append status row.
                item(content = `ComposableSingletons$CommandsScreenKt`.listBottomSpacer)

                when {
                    // With records present this row is empty: for example, if loading the next
                    // page fails after 20 rows, itemCount is 20, so Error adds a blank item and no
                    // retry target.
                    lazyPagingItems.loadState.append is LoadState.Error -> {
                        Error(
                            viewModel,
                            uiState,
                            lazyPagingItems = lazyPagingItems,
                            message = (lazyPagingItems.loadState.append as LoadState.Error).error.message
                                ?: ""
                        )
                    }

                    lazyPagingItems.loadState.append is LoadState.NotLoading -> {

                    }

                    lazyPagingItems.loadState.append is LoadState.Loading -> {
                        Loading()
                    }
                }

            }
        }
    )

}

/**
 * Adds one list item holding the shared loading content. It is used by all three load-state
 * blocks.
 */
private fun LazyListScope.Loading() {
    item(content = `ComposableSingletons$CommandsScreenKt`.loadingIndicator)
}

/**
 * Rows are keyed by their position in the list.
 */
private fun recordKey(): (index: Int) -> Any = { index -> index }

/**
 * Draws the record at the index; a placeholder not loaded yet draws nothing.
 */
private fun recordContent(
    lazyPagingItems: LazyPagingItems<CommandsData>
): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    lazyPagingItems[index]?.let { CommandsRecordItem(it) }
}

/**
 * One sent command: its type (by its label where the list has one), the text shown for it, the
 * raw command, its delivery status and when it was sent.
 */
@Composable
private fun CommandsRecordItem(item: CommandsData) {
    // The context is needed to build the map of type labels used in the first line.
    val context = LocalContext.current
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp),
        shape = roundedCorner20Dp,
        colors = CardDefaults.cardColors(containerColor = appNewUiGrayColor2),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
    ) {
        Column(modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = AppListDevices.commandsTypePersianTranslate(context)[item.type] ?: (item.type ?: ""),
                    color = Color.DarkGray,
                    style = MaterialTheme.typography.labelLarge
                )
                Text(
                    text = item.status ?: "",
                    color = Color.Gray,
                    style = MaterialTheme.typography.labelMedium
                )
            }
            Spacer(modifier = Modifier.height(5.dp))
            // For example, message "Sent" and command "X" render as "Sent - X"; if both are null,
            // only " - " is shown.
            Text(
                text = (item.message ?: "") + " - " + (item.command ?: ""),
                color = Color.Gray,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(modifier = Modifier.height(5.dp))
            // A null creation time is passed to the calendar converter as an empty string.
            Text(
                text = CalenderController.convertGregorianDateToPersian(item.createdAt ?: "", true),
                color = Color.Gray,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}

/**
 * The snackbar draws the state's status and message, not the text handed to the host.
 */
private fun snackbarContent(
    state: State<CommandsUiState>
): @Composable (SnackbarData) -> Unit = { _ ->
    AppSnackBarTertiaryResponseMessageTypeThree(
        status = state.value.status,
        message = state.value.message
    )
}

/**
 * Adds one list item that shows content only when no records are loaded. Tapping the text area
 * calls retry on the paging items. When the message is empty, the text falls back to
 * R.string.empty_list.
 */
private fun LazyListScope.Error(
    viewModel: CommandsViewModel,
    uiState: CommandsUiState,
    lazyPagingItems: LazyPagingItems<CommandsData>,
    message: String
) {
    item {
        // When records exist, the item is still added but draws nothing, so an error after data
        // has loaded leaves the existing list as it is.
        if (lazyPagingItems.itemCount < 1) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 100.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Icon(imageVector = Icons.Outlined.Info,
                    contentDescription = "",
                    modifier = Modifier.size(60.dp),
                    tint = appNewUiIconColor)

                Spacer(modifier = Modifier.height(12.dp))

                // Only this box is clickable, so taps on the icon above it do not retry.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable { lazyPagingItems.retry() },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        message.ifEmpty { stringResource(R.string.empty_list) },
                        color = Color.Gray,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
