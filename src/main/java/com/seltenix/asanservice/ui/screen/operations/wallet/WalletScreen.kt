/*
 * Draws the wallet screen: a top bar with the balance, a paged list of wallet records, two
 * floating buttons that open a bottom sheet, and a snackbar. WalletViewModel's uiState is
 * collected once into a WalletUiState and handed down to every child, while user actions go back
 * through the model (toggleBottomSheet, chooseOne). The bottom sheet appears while
 * state.showBottomSheet holds true, and the key passed to toggleBottomSheet tells the sheet's
 * content which form to show. The list reads either the model's custom filtered paging flow or the
 * state's default one, and places load-state rows before and after the records.
 */
package com.seltenix.asanservice.ui.screen.operations.wallet

import android.app.Activity
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExtendedFloatingActionButton
import androidx.compose.material.SnackbarHost
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.Wallet
import androidx.compose.material.icons.rounded.ChevronLeft as RoundedChevronLeft
import androidx.compose.material.icons.rounded.Wallet as RoundedWallet
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.local.AppList
import com.seltenix.asanservice.data.model.wallet.WalletData
import com.seltenix.asanservice.ui.component.common.AppCircularIconButton
import com.seltenix.asanservice.ui.component.common.AppSnackBarTertiaryResponseMessageTypeThree
import com.seltenix.asanservice.ui.theme.appColorErrorSnackBar
import com.seltenix.asanservice.ui.theme.appColorSuccessSnackBar
import com.seltenix.asanservice.ui.theme.appNewUiBackgroundColor
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor2
import com.seltenix.asanservice.ui.theme.appNewUiIconColor
import com.seltenix.asanservice.ui.theme.appNewUiIconColor2
import com.seltenix.asanservice.ui.theme.appPrimaryLightColor
import com.seltenix.asanservice.ui.theme.gradientBrushAppBar
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp
import com.seltenix.asanservice.utils.calender.CalenderController
import com.seltenix.asanservice.utils.extension.mirror
import com.seltenix.asanservice.utils.formatter.StringFormatter
import com.seltenix.asanservice.utils.keyboard.keyboardAsState
import kotlin.math.roundToInt

/**
 * Bottom-sheet keys of the two buttons: the charge form ("buy") and the transfer form
 * ("transfer"), as BottomSheetWalletScreen matches them.
 */
const val WALLET_CHARGE = "buy"
const val ADD_SUPPORT_PHONE_NUMBER_BOTTOMSHEET = "transfer"

/**
 * Root composable of the screen. The caller supplies only onBack, because the model defaults to
 * the Hilt-provided instance. The content draws the body, then the sheet, then a snackbar layer at
 * zIndex 201, which puts it above the floating-button layer at zIndex 200.
 */
@Composable
fun WalletScreen(
    viewModel: WalletViewModel = hiltViewModel(),
    onBack: () -> Unit
) {


    // Each new WalletUiState emitted by the model recomposes this function, so the top bar, body,
    // sheet and snackbar all read the same snapshot.
    val uiState by viewModel.uiState.collectAsState()





    Scaffold(
        modifier = Modifier,
        content = { paddingValues: PaddingValues ->
            Box(
                modifier = Modifier
            ) {

                Column() {
                    // Gets the whole state so the balance text updates with every uiState
                    // emission; onBack ends up on the chevron button.
                    TopBarWallet(
                        title = stringResource(R.string.wallet),
                        model = viewModel,
                        state = uiState,
                        onBack
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    // Gets the same model and state, and picks which paging flow to list from
                    // them.
                    WalletBody(viewModel, uiState)
                }

            }


            BottomSheet(viewModel, uiState)

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .zIndex(201f)
                    .padding()
            ) {

                // The host's own SnackbarData is ignored; what is drawn is uiState's status and
                // message.
                SnackbarHost(
                    hostState = viewModel.snackBarHostState,
                    modifier = Modifier
                        .align(Alignment.TopCenter),
                    snackbar = {
                        AppSnackBarTertiaryResponseMessageTypeThree(
                            status = uiState.status,
                            message = uiState.message
                        )
                    }
                )
            }


        },
        floatingActionButton = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 25.dp, vertical = 2.dp)
                    .zIndex(200f)
            )
            {
                // The outer box fills the button slot with 25dp side padding, and this box pins
                // the row of buttons to its bottom-start corner.
                Box(
                    modifier = Modifier
                        .fillMaxSize(),
                    contentAlignment = Alignment.BottomStart
                ) {

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 0.dp, vertical = 0.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Box() {


                            // Charge button. Both buttons call the same toggleBottomSheet and
                            // differ only in the key, which BottomSheetWalletScreen matches to
                            // pick its form.
                            ExtendedFloatingActionButton(
                                text = { IncreaseLabel() },
                                onClick = {
                                    viewModel.toggleBottomSheet(WALLET_CHARGE)
                                },
                                modifier = Modifier
                                    .padding(5.dp)
                                    .align(Alignment.BottomStart),
                                icon = { PaidIcon() },
                                backgroundColor = appPrimaryLightColor
                            )
                        }
                        Spacer(modifier = Modifier.width(4.dp))
                        Box() {
                            // Transfer button, sending the transfer key through the same toggle.
                            ExtendedFloatingActionButton(
                                text = { TransferLabel() },
                                onClick = {
                                    viewModel.toggleBottomSheet(ADD_SUPPORT_PHONE_NUMBER_BOTTOMSHEET)
                                },
                                modifier = Modifier
                                    .padding(5.dp)
                                    .align(Alignment.BottomStart),
                                icon = { TransferPaidIcon() },
                                backgroundColor = appPrimaryLightColor
                            )
                        }
                    }
                }
            }
        },
        containerColor = appNewUiBackgroundColor,
    )
}


/**
 * Shows the modal sheet while state.showBottomSheet is true and removes it from composition
 * otherwise. The sheet state is remembered outside the if, so it persists across open and close.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BottomSheet(model: WalletViewModel, state: WalletUiState) {
    // skipPartiallyExpanded = true makes the sheet open straight to full height, with no half-open
    // stop.
    val rememberModalBottomSheetState =
        rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // showBottomSheet is itself a State, and reading .value here makes a change to it recompose
    // this block.
    if (state.showBottomSheet.value) {

        Box {
            // Full-screen 60% black box behind the sheet. Because the sheet's own scrimColor is
            // transparent, this box provides all of the dimming.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(0.6f))

            ) {}
            // A swipe-down or an outside tap calls onDismissRequest, which sends null to
            // toggleBottomSheet so the model can clear the open key.
            ModalBottomSheet(
                onDismissRequest = {
                    model.toggleBottomSheet(null)

                },
                sheetState = rememberModalBottomSheetState,
                containerColor = Color.White,
                tonalElevation = 4.dp,
                scrimColor = Color.Transparent
            )
            {
                val keyboardState by keyboardAsState()

                val configuration = LocalConfiguration.current

                val screenHalfHeight = configuration.screenHeightDp.dp / 2

                Box(
                    modifier = Modifier.wrapContentHeight()
                ) {

                    // Sheet content gets the model and state and chooses its form from them.
                    BottomSheetWalletScreen(model, state)

                }


            }
        }


    }

}

/**
 * White header with rounded bottom corners. It holds a filter button, the formatted balance and a
 * back button, laid out inside the direction provided below.
 */
@Composable
private fun TopBarWallet(
    title: String,
    model: WalletViewModel,
    state: WalletUiState,
    onBackClick: () -> Unit
) {

    val scope = rememberCoroutineScope()

    val context = LocalContext.current
    val activity = context as? Activity
    val currentContext = LocalContext.current


    // Gives everything inside the value returned by AppDirection.appDirectionLayoutProperty("fa"),
    // whatever value the surrounding composition holds.
    CompositionLocalProvider(
        AppDirection.appDirectionLayoutProperty("fa")
    ) {
        // Modifier order matters here: the shadow and the white background use the same rounded
        // shape, clip cuts the content to it, and padding comes last, so it only insets the row
        // inside.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .shadow(
                    elevation = 4.dp,  // ارتفاع سایه
                    shape = RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp)
                )

                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp)
                )
                .clip(RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp))
                .padding(start = 5.dp, top = 45.dp, end = 5.dp, bottom = 5.dp)
        ) {
            // SpaceBetween puts the filter button and the back button at opposite edges, with the
            // balance row between them.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {


                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                )
                {
                    AppCircularIconButton(
                        iconSize = 22.dp,
                        backgroundColor = appNewUiGrayColor2,
                        painter = painterResource(R.drawable.ref_filter),
                        tint = appNewUiIconColor2
                    ) {
                        // Tapping the filter button passes true to model.chooseOne.
                        model.chooseOne(true)

                    }

                }


                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                )
                {
                    Text(
                        text = stringResource(R.string.wallet_balance),
                        color = Color.DarkGray,
                        style = MaterialTheme.typography.titleMedium
                    )
                    Spacer(modifier = Modifier.width(7.dp))

                    // toIntOrNull is used so that non-integer text cannot throw. Example: "250000"
                    // becomes 250000 and is then comma-formatted. A null balance, "12.5", "abc" or
                    // any value beyond Int range all become 0.
                    val formatedNumber =
                        StringFormatter.formatNumberWithCommas(
                            (state.balance?.toIntOrNull()
                                ?: 0)
                        )
                    // The unit_formatter string resource places the unit around the formatted
                    // number.
                    Text(
                        text = stringResource(
                            R.string.unit_formatter,
                            formatedNumber
                        ),
                        color = Color.Gray,
                        style = MaterialTheme.typography.bodyMedium
                    )

                }

                AppCircularIconButton(
                    iconSize = 22.dp,
                    backgroundColor = appNewUiGrayColor2,
                    imageVector = Icons.Rounded.RoundedChevronLeft,
                    tint = appNewUiIconColor2
                ) {
                    // Back chevron, which runs the onBack callback passed into WalletScreen.
                    onBackClick.invoke()
                }
            }
        }
    }

}

/**
 * Header with a gradient background. It has a mirrored back chevron, the title and a slider icon
 * that opens the sheet under the "filter" key.
 */
@Composable
private fun TopBar(title: String, model: WalletViewModel, onBackClick: () -> Unit) {
    val context = LocalContext.current
    val activity = context as? Activity

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(100.dp)
            .background(
                brush = gradientBrushAppBar,
                shape = RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp)
            )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 15.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // mirror() from the app's extensions is applied before clickable, so the tap area
            // covers the whole 28dp icon.
            Icon(
                Icons.Filled.ChevronLeft,
                contentDescription = "ArrowBack",
                modifier = Modifier
                    .size(28.dp)
                    .mirror()
                    .clickable { onBackClick() },
                tint = Color.White
            )
            Text(
                text = title,
                color = Color.White,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            Icon(
                painter = painterResource(R.drawable.slider),
                contentDescription = "Filter",
                modifier = Modifier
                    .size(25.dp)
                    .clickable {
                        // Uses the same toggle as the floating buttons, with the "filter" key.
                        model.toggleBottomSheet("filter")
                    },
                tint = Color.White
            )

        }
    }
}

/**
 * Balance card shown with a wallet icon. The -35dp y offset lifts it so it overlaps whatever sits
 * above it by that much. Unlike the top bar, it prints state.balance through toString without
 * number formatting.
 */
@Composable
private fun SubHeader(model: WalletViewModel, state: WalletUiState) {
    // باکس اصلی به‌عنوان زمینه
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .offset(x = 0.dp, y = (-35).dp)
            .padding(horizontal = 20.dp)
            .shadow(
                elevation = 4.dp  // ارتفاع سایه
            )

            .background(
                color = Color.White,
                shape = RoundedCornerShape(5.dp)
            )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                Icons.Filled.Wallet,
                contentDescription = "Wallet",
                tint = Color.Gray
            )
            Spacer(modifier = Modifier.width(7.dp))
            Text(
                text = stringResource(R.string.wallet_balance),
                color = Color.DarkGray,
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(modifier = Modifier.width(7.dp))
            Text(
                text = stringResource(R.string.unit_formatter, state.balance.toString()),
                color = Color.Gray,
                style = MaterialTheme.typography.bodyMedium
            )

        }
    }
}

/**
 * Chooses the paging source for the list and hands it to listWalletRecord.
 */
@Composable
private fun WalletBody(model: WalletViewModel, state: WalletUiState) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 15.dp)
    ) {
        // The custom filtered flow is used only when the state flag is on and the model's flow
        // exists. Otherwise the default flow from state is used, and if that is null too, the
        // column stays empty.
        if (state.enableCustomSearchFilterList && model.customFilteredWallet != null) {
            listWalletRecord(
                model = model,
                state = state,
                lazyPagingItems = model.customFilteredWallet!!.collectAsLazyPagingItems()
            )
        } else {
            // collectAsLazyPagingItems runs during composition and is tied to this flow, so
            // switching flows starts collecting the other one.
            state.lazyPagingWallet?.let {
                listWalletRecord(
                    model = model,
                    state = state,
                    lazyPagingItems = it.collectAsLazyPagingItems()
                )
            }
        }
    }
}

/**
 * Plain (not composable) helper that adds one row to the given LazyListScope. It must be called
 * from inside a LazyColumn builder.
 */
private fun EmptyData(scope: LazyListScope) {
    scope.item {
        androidx.compose.material.Text(
            text = "اطلاعاتی یافت نشد",
            color = Color.DarkGray,
            fontWeight = FontWeight.Normal,
            modifier = Modifier
                .padding(10.dp)
        )
    }
}

/**
 * Adds one row for a failed load. The row draws the empty-list icon and text only while no records
 * are loaded, so an error after records exist adds an empty row and leaves the list visible.
 */
private fun Error(
    scope: LazyListScope,
    lazyPagingItems: LazyPagingItems<WalletData>,
    message: String
) {
    scope.item {

        // itemCount < 1 means nothing has loaded yet.
        if (lazyPagingItems.itemCount < 1) {

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 100.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    imageVector = Icons.Rounded.RoundedWallet,
                    contentDescription = "",
                    modifier = Modifier
                        .size(60.dp),
                    tint = appNewUiIconColor
                )

                Spacer(modifier = Modifier.height(12.dp))

                Box(
                    modifier = Modifier
                        .fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(id = R.string.empty_list),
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
 * Adds one centered LoadingIndicatorItem row to the scope. It is called once for each load phase
 * that is in progress.
 */
private fun Loading(scope: LazyListScope) {
    scope.item {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            LoadingIndicatorItem()
        }
    }
}

/**
 * One wallet record: deposit or withdrawal (by its label), its description and date, the amount
 * moved and the balance after it. Amounts come in units and are shown as the header shows the
 * balance: times a tenth of the unit price, read from the model's stored profile.
 */
@Composable
private fun ItemCardWalletRecord(model: WalletViewModel, item: WalletData) {
    // The context is needed by AppList to build the translated type map.
    val context = LocalContext.current
    // Read on every card. A missing profile or a non-numeric perUnitPrice gives 0, and then every
    // amount and balance on the card shows as 0.
    val price = model.userProfile().value?.perUnitPrice?.toIntOrNull() ?: 0
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp),
        shape = roundedCorner20Dp,
        colors = CardDefaults.cardColors(containerColor = appNewUiGrayColor2),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Column(modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The raw type is looked up in the translated map, then falls back to the raw
                // type, then to "". Only the exact type "deposit" gets the success colour; any
                // other type, null included, gets the error colour.
                Text(
                    text = AppList.transactionTypesPersianTranslate(context)[item.type] ?: (item.type ?: ""),
                    color = if (item.type == "deposit") appColorSuccessSnackBar else appColorErrorSnackBar,
                    style = MaterialTheme.typography.labelLarge
                )
                // price / 10.0 is floating-point division. Example: amount 12.0 with price 5000
                // gives 12 × 500.0 = 6000 → "6,000"-style formatting. Price 15 with amount 3 gives
                // 4.5, which roundToInt makes 5. A null amount counts as 0.0.
                Text(
                    text = stringResource(
                        R.string.unit_formatter,
                        StringFormatter.formatNumberWithCommas(((item.amount ?: 0.0) * (price / 10.0)).roundToInt())
                    ),
                    color = Color.DarkGray,
                    style = MaterialTheme.typography.labelLarge
                )
            }
            Spacer(modifier = Modifier.height(5.dp))
            Text(
                text = item.description ?: "",
                color = Color.Gray,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(modifier = Modifier.height(5.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The creation date goes through CalenderController.convertGregorianDateToPersian
                // with true as its second argument. A null createdAt is passed as an empty string.
                Text(
                    text = CalenderController.convertGregorianDateToPersian(item.createdAt ?: "", true),
                    color = Color.Gray,
                    style = MaterialTheme.typography.labelMedium
                )
                // Balance after this record, prefixed by the wallet_balance label and scaled with
                // the same price factor as the amount.
                Text(
                    text = stringResource(R.string.wallet_balance) + " " + stringResource(
                        R.string.unit_formatter,
                        StringFormatter.formatNumberWithCommas(((item.balance ?: 0.0) * (price / 10.0)).roundToInt())
                    ),
                    color = Color.Gray,
                    style = MaterialTheme.typography.labelMedium
                )
            }
        }
    }
}

/**
 * Builds one LazyColumn for a paging source in this order: the prepend state row, the refresh
 * state row, the records, a spacer, then the append state row. Each state row is a loading or
 * error row, or nothing when the load is idle.
 */
@Composable
private fun listWalletRecord(
    model: WalletViewModel,
    state: WalletUiState,
    lazyPagingItems: LazyPagingItems<WalletData>
) {
    // Logs the current item count on every recomposition of this function.
    Log.i("ASHKDASKHDASJ", lazyPagingItems.itemCount.toString())


    LazyColumn(

        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally


    ) {

        // Prepend state: a loading row or an error row goes above everything else in the list.
        when (val refreshState = lazyPagingItems.loadState.prepend) {
            is androidx.paging.LoadState.Loading -> {
                Loading(this)
            }

            is androidx.paging.LoadState.Error -> Error(
                this,
                lazyPagingItems,
                refreshState.error.message ?: ""
            )

            else -> {}
        }

        // Refresh covers the first load and any reload. While it runs, the loading row sits above
        // any records already shown.
        when (val refreshState = lazyPagingItems.loadState.refresh) {
            is androidx.paging.LoadState.Loading -> {
                Loading(this)
            }

            is androidx.paging.LoadState.Error -> Error(
                this,
                lazyPagingItems,
                refreshState.error.message ?: ""
            )

            else -> {}
        }

        // Keys are list positions, not record ids. Reading lazyPagingItems[index] also tells
        // Paging which positions are on screen so it can load nearby pages. A null placeholder
        // renders nothing.
        items(
            count = lazyPagingItems.itemCount,
            key = { index -> index }
        ) { index ->
            lazyPagingItems[index]?.let { data ->
                val item = data
                ItemCardWalletRecord(model, item)
            }
        }
        // Extra 70dp after the last card so it can scroll clear of the floating buttons drawn over
        // the bottom of the screen.
        item {
            Spacer(modifier = Modifier.height(70.dp))
        }



        // Append state goes below the spacer, so its loading row shows under the bottom gap. An
        // append error shows nothing once records are loaded, because Error only draws when the
        // list is empty.
        when (val refreshState = lazyPagingItems.loadState.append) {
            is androidx.paging.LoadState.Loading -> {
                Loading(this)
            }

            is androidx.paging.LoadState.Error -> Error(
                this,
                lazyPagingItems,
                refreshState.error.message ?: ""
            )

            else -> {}
        }
    }
}
