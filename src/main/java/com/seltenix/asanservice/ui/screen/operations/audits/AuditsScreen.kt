/*
 * Shows a paged list of audit records with a top bar, a filter bottom sheet and a snackbar, all
 * driven by AuditsViewModel and its AuditsUiState. AuditsScreen collects the state once and passes
 * that same snapshot to the body, the sheet and the snackbar. The top bar's filter button asks the
 * view model to open the sheet through toggleBottomSheet. AuditsBody picks which paging flow to
 * collect, and listAuditsRecord lays out the rows plus loading and error items for Paging's
 * prepend, refresh and append states. Error items retry through LazyPagingItems.retry, and
 * AuditsRow turns each AuditsData into a card.
 */
package com.seltenix.asanservice.ui.screen.operations.audits

import android.app.Activity
import android.util.Log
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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.local.AppListDevices
import com.seltenix.asanservice.data.model.audits.AuditsData
import com.seltenix.asanservice.ui.component.common.AppCircularIconButton
import com.seltenix.asanservice.ui.component.common.AppSnackBarTertiaryResponseMessageTypeThree
import com.seltenix.asanservice.ui.theme.appNewUiBackgroundColor
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor2
import com.seltenix.asanservice.ui.theme.appNewUiIconColor
import com.seltenix.asanservice.ui.theme.appNewUiIconColor2
import com.seltenix.asanservice.ui.theme.gradientBrushAppBar
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp
import com.seltenix.asanservice.utils.calender.CalenderController
import com.seltenix.asanservice.utils.extension.mirror
import com.seltenix.asanservice.utils.keyboard.keyboardAsState
import kotlinx.coroutines.launch

@Composable
fun AuditsScreen(
    model: AuditsViewModel = hiltViewModel(),
    onBack: () -> Unit,
) {
    // Each new uiState emission recomposes the screen, and that one snapshot feeds the body, the
    // sheet and the snackbar, so all three render the same state.
    val uiState by model.uiState.collectAsState()
    val context = LocalContext.current.applicationContext

    Scaffold(containerColor = appNewUiBackgroundColor) { paddingValues ->

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TopBarAudits(stringResource(R.string.activitys), model, onBack)

            AuditsBody(model,uiState)
        }


        // Always composed after the column. It draws nothing until the state's showBottomSheet
        // flag is set.
        BottomSheet(model, uiState)
        // The full-size box is given zIndex 201 so the snackbar host, aligned to its top centre,
        // draws above the sibling column rather than beneath it.
        Box(modifier = Modifier.fillMaxSize().zIndex(201f).padding()) {
            SnackbarHost(
                hostState = model.snackBarHostState,
                modifier = Modifier.align(Alignment.TopCenter)
            ) { snackbarContent(uiState) }

        }

    }

}


/**
 * Shows the filter sheet while state.showBottomSheet holds true. Dismissing it hands
 * toggleBottomSheet a null, and the top bar's filter button hands it "filter". This branch only
 * follows whatever showBottomSheet holds after those calls.
 */
@Composable
private fun BottomSheet(model: AuditsViewModel, state: AuditsUiState) = with(Modifier) {

    // With skipPartiallyExpanded set, the sheet opens straight to full expansion, with no
    // half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    if (state.showBottomSheet.value) {

        Box(
            modifier = Modifier
        ) {

            // The sheet's own scrim is transparent, so this full-screen box at 60% black is what
            // shades the content behind the sheet.
            Box(
                Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.6f))
            ) {
            }

            ModalBottomSheet(
                onDismissRequest = {
                    model.toggleBottomSheet(null)
                },
                sheetState = sheetState,
                containerColor = Color.White,
                tonalElevation = 4.dp,
                scrimColor = Color.Transparent

            ) {
                val isKeyboardOpen by keyboardAsState()
                val configuration = LocalConfiguration.current
                val screenHeight = configuration.screenHeightDp.dp / 2


                Box(
                    modifier = Modifier
                        .wrapContentHeight()
                ) {
                    // The sheet body gets the same view model and state snapshot as the rest of
                    // the screen, so its changes go back through the model.
                    BottomSheetAuditsScreen(model,state)
                }
            }
        }


    }



}


/**
 * Header of the audits screen, 120dp tall with rounded bottom corners. From start to end it holds
 * the filter button, the title and the back button, spaced apart by SpaceBetween.
 */
@Composable
private fun TopBarAudits(text: String, model: AuditsViewModel, onBackClick: () -> Unit) {

    val coroutineScope = rememberCoroutineScope()
    val activity = (LocalContext.current as? Activity)
    val context = LocalContext.current

    // The bar's children are composed with whatever composition-local value
    // AppDirection.appDirectionLayoutProperty gives for "fa", rather than the screen's own.
    CompositionLocalProvider(
        AppDirection.appDirectionLayoutProperty("fa")

    ) {

        Box(
            Modifier
                .fillMaxWidth()
                .height(120.dp)
                .shadow(
                    elevation = 4.dp,
                    shape = RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = 0.dp,
                        bottomStart = 20.dp,
                        bottomEnd = 20.dp
                    )
                )
                .background(
                    color = Color.White,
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
                .padding(
                    start = 5.dp,
                    top = 45.dp,
                    end = 5.dp,
                    bottom = 5.dp
                )
        ) {

            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    // Tapping it calls filterClick, which opens the filter sheet through the view
                    // model.
                    AppCircularIconButton(
                        iconSize = 22.dp,
                        backgroundColor = appNewUiGrayColor2,
                        painter = painterResource(id = R.drawable.ref_filter),
                        tint = appNewUiIconColor2
                    ) { filterClick(model) }
                }



                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    Text(
                        text,
                        color = Color.DarkGray,
                        style = MaterialTheme.typography.titleMedium
                    )
                }

                AppCircularIconButton(
                    iconSize = 22.dp,
                    backgroundColor = appNewUiGrayColor2,
                    icon = Icons.Rounded.ChevronLeft,
                    tint = appNewUiIconColor2
                ) { onBackClick() }
            }
        }
    }
}

/**
 * Alternative 55dp header with a gradient background. It has a back chevron on one side, a bold
 * white title and a filter icon that also routes through filterClick.
 */
@Composable
private fun TopBar(text: String, model: AuditsViewModel, onBackClick: () -> Unit) {

    val coroutineScope = rememberCoroutineScope()
    val activity = (LocalContext.current as? Activity)
    Box(
        Modifier
            .fillMaxWidth()
            .height(55.dp)
            .background(
                brush = gradientBrushAppBar,
                shape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomStart = 15.dp, bottomEnd = 15.dp)
            )
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 15.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                Icons.Default.ChevronLeft,
                contentDescription = "ArrowBack",
                tint = Color.White,
                modifier = Modifier
                    .size(28.dp)
                    .mirror()
                    .clickable { onBackClick() }
            )


            Text(
                text,
                color = Color.White,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )

            Icon(
                painter = painterResource(id = R.drawable.slider),
                contentDescription = "Filter",
                tint = Color.White,
                modifier = Modifier
                    .size(25.dp)
                    .clickable { coroutineScope.launch { filterClick(model) } }
            )

        }
    }
}


/**
 * Chooses which paging flow feeds the list. The custom filtered flow wins when the state enables
 * custom search and the model has that flow. Otherwise the state's lazyPagingAudit is used. If
 * neither is available, the column stays empty.
 */
@Composable
private fun AuditsBody(model: AuditsViewModel, state: AuditsUiState) {


    Column(
        Modifier
            .fillMaxSize()
            .padding(horizontal = 15.dp, vertical = 20.dp)
    ) {

        if(state.enableCustomSearchFilterList && model.customFilteredAudits!=null){
            // The null check just above is what this non-null assertion relies on. Collecting here
            // ties the paging items to this composition.
            val items = model.customFilteredAudits!!.collectAsLazyPagingItems()
            listAuditsRecord(model,state,items)
        }else if(state.lazyPagingAudit!=null) {
            val items = state.lazyPagingAudit.collectAsLazyPagingItems()
            listAuditsRecord(model,state,items)
        }

    }


}

/**
 * Builds one lazy column for a paging source. An optional prepend status item comes first, then a
 * refresh status item, then one AuditsRow per loaded index, and last an append status item. Each
 * Error gets the Throwable's message, or "" when that message is null.
 */
@Composable
private fun listAuditsRecord(
    model: AuditsViewModel,
    state: AuditsUiState,
    items: LazyPagingItems<AuditsData>
) {

    // Logs the item count on every recomposition of this function.
    Log.i("ASHKDASKHDASJ",items.itemCount.toString())


    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        // Loading and Error each add one item at the top of the list. NotLoading adds nothing.
        when (items.loadState.prepend) {
            is LoadState.NotLoading -> Unit
            is LoadState.Loading -> Loading()
            is LoadState.Error -> Error(
                model,
                state,
                items,
                (items.loadState.prepend as LoadState.Error).error.message ?: ""
            )
        }


        // A failed first load with no rows shows the error text, and tapping it retries.
        when (items.loadState.refresh) {
            is LoadState.NotLoading -> Unit
            is LoadState.Loading -> Loading()
            is LoadState.Error -> Error(
                model,
                state,
                items,
                (items.loadState.refresh as LoadState.Error).error.message ?: ""
            )
        }


        // Keys are the positions themselves, so key 3 always belongs to whatever audit sits at
        // index 3.
        items(count = items.itemCount,
            key = { index -> index }
        ) { index ->

            val item = items[index]
            // Reading items[index] also tells Paging which position is on screen, and that is what
            // triggers loading the next page near the end.
            AuditsRow(item!!)

        }


        item {

        }


        // An append error reaches Error with rows already present, so it shows a retry row below them.
        when (items.loadState.append) {
            is LoadState.NotLoading -> Unit
            is LoadState.Loading -> Loading()
            is LoadState.Error -> Error(
                model,
                state,
                items,
                (items.loadState.append as LoadState.Error).error.message ?: ""
            )
        }


    }

}

/**
 * The top bar's filter button opens the filter sheet.
 */
private fun filterClick(model: AuditsViewModel) {
    // The "filter" argument goes to the same toggle that the sheet's dismiss handler calls with
    // null.
    model.toggleBottomSheet("filter")
}

/**
 * One audit row: what was done (by its label where the list has one), its description, the
 * address it came from and when.
 */
@Composable
private fun AuditsRow(item: AuditsData) {
    // The context is needed because the activity label list is built from it.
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
                // A type with no entry shows the raw type string. A null type with no entry falls
                // back to "".
                Text(
                    AppListDevices.auditsDevicesActivity(context)[item.type] ?: (item.type ?: ""),
                    color = Color.DarkGray,
                    style = MaterialTheme.typography.labelLarge
                )
                Text(
                    item.ip ?: "",
                    color = Color.Gray,
                    style = MaterialTheme.typography.labelMedium
                )
            }
            Spacer(Modifier.height(5.dp))
            Text(
                item.description ?: "",
                color = Color.Gray,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(5.dp))
            // A missing createdAt is passed on as "", and the converter receives true as its
            // second argument.
            Text(
                CalenderController.convertGregorianDateToPersian(item.createdAt ?: "", true),
                color = Color.Gray,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}

/**
 * The snackbar draws the state's status and message.
 */
@Composable
private fun snackbarContent(state: AuditsUiState) {
    // Both status and message come from the state snapshot taken when the snackbar content is
    // composed.
    AppSnackBarTertiaryResponseMessageTypeThree(status = state.status, message = state.message)
}

private fun LazyListScope.EmptyData() {
    item {

    }
}

private fun LazyListScope.Loading() {
    item {

    }
}

/**
 * Adds one status item for a failed load. Which layout it shows depends on how many rows the
 * paging items already hold, read when the item is composed. Tapping either layout calls retry,
 * which reruns the failed load.
 */
private fun LazyListScope.Error(
    viewModel: AuditsViewModel,
    uiState: AuditsUiState,
    lazyPagingItems: LazyPagingItems<AuditsData>,
    message: String
) {
    item {
        // The notice appears only when nothing has loaded. An error that arrives after rows are on
        // screen adds a small retry row instead, so the rows already shown stay visible.
        val emptyText = stringResource(R.string.empty_list)
        // For example, a refresh that fails with a null message and no rows reaches this branch
        // with message "", so the text falls back to the empty_list string.
        if (lazyPagingItems.itemCount < 1) {

            // The whole notice, icon and text together, is the tap target for retry, placed 100dp
            // below the top of the list.
            Column(Modifier.fillMaxSize().padding(top = 100.dp).clickable { lazyPagingItems.retry() }, verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {

                Icon(
                    imageVector = Icons.Outlined.Info,
                    contentDescription = "",
                    modifier = Modifier.size(60.dp),
                    tint = appNewUiIconColor
                )

                Spacer(Modifier.height(12.dp))

                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center // این بخش مرکز وسط را تنظیم می‌کند
                ) {
                    Text(
                        message.ifEmpty { emptyText },
                        color = Color.Gray,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center
                    )
                }



            }
        } else {
            // Here an empty message is shown as is, with no fallback, so only the 24dp icon is
            // visible. The row is still tappable for retry.
            Row(
                Modifier.fillMaxWidth().padding(vertical = 10.dp).clickable { lazyPagingItems.retry() },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Outlined.Info,
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    tint = appNewUiIconColor
                )
                Spacer(Modifier.size(8.dp))
                Text(
                    message,
                    color = Color.Gray,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
