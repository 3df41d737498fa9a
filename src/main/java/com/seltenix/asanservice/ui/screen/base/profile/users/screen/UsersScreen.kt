/*
 * Lists an account's sub-users page by page and hosts the filter and add sheet, all driven by the
 * shared UserActivityViewModel. UsersScreen picks one paging flow from the state, turns it into
 * LazyPagingItems and hands them to ListUsers. ListUsers draws the load states and one
 * ItemListUsers card per row, and a card's tap goes out through onNavigate. Two effects reload the
 * list, one for each new LazyPagingItems and one when the screen is stopped and started again. Two
 * more keep the modal sheet and the state's showBottomSheet flag in step in both directions.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SnackbarHost
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.local.AppList
import com.seltenix.asanservice.data.model.users.UsersData
import com.seltenix.asanservice.ui.component.common.AppCircularIconButton
import com.seltenix.asanservice.ui.component.common.AppImageProfile
import com.seltenix.asanservice.ui.component.common.AppPrimaryBasicTextField
import com.seltenix.asanservice.ui.screen.base.profile.users.UserActivityUiState
import com.seltenix.asanservice.ui.screen.base.profile.users.UserActivityViewModel
import com.seltenix.asanservice.ui.theme.appNewUiBackgroundColor
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor2
import com.seltenix.asanservice.ui.theme.appNewUiIconColor2
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp
import kotlinx.coroutines.flow.flowOf

/**
 * An account's sub-users: a top bar with back, the search field and the filter; the paged list
 * (while a filter is applied its list, otherwise a search text shows the search results and an
 * empty one the default list); the add button; the sheet holding the filter or the add form; and
 * the snackbar. The list loads again after an add and when the screen comes back from a user's
 * detail screen.
 */
@Composable
fun UsersScreen(
    userId: String,
    onNavigate: (String, Map<String, Any>?) -> Unit,
    onBack: () -> Unit,
    viewModel: UserActivityViewModel = hiltViewModel(),
) {
    val uiState = viewModel.uiState.collectAsState()
    val search by viewModel.search.collectAsState()
    // Remembered per userId, so the search flow object stays the same while the text changes; a
    // new account id builds a new one.
    val searchFlow = remember(userId) { viewModel.getSearchQueryUsers(userId) }
    // One remembered empty flow: collectAsLazyPagingItems keys its items on the flow instance, so
    // a fresh flowOf on each recomposition would start the list over each time.
    val emptyFlow = remember { flowOf(PagingData.empty<UsersData>()) }
    val filtered = uiState.value.enableCustomSearchFilterList
    // The filter's list is built again whenever its role or checkbox changes while it is applied.
    val filteredFlow = remember(
        filtered,
        uiState.value.roleUserFilterable.value,
        uiState.value.checkedDevicesSubUserFilterScreen.value
    ) { if (filtered) viewModel.getCustomFilteredDevices(userId) else null }
    // The choice runs in order. With a filter applied and the search text "ab", the filter's list
    // shows. With no filter and "ab", searchFlow is used. With no filter and an empty text,
    // lazyPagingUsers is used, or an empty list while that is null.
    val lazyPagingItems = (
        if (filtered) filteredFlow ?: emptyFlow
        else if (search.isNotEmpty()) searchFlow
        else uiState.value.lazyPagingUsers ?: emptyFlow
        ).collectAsLazyPagingItems()

    // Keyed on the LazyPagingItems, so it runs again each time the list switches between the
    // filter, search and default flows, or when a filter change builds a new flow.
    LaunchedEffect(lazyPagingItems) {
        listUsersRefresh(viewModel, lazyPagingItems)
    }

    // Coming back from a user's detail screen (after an edit, a move or a delete there) reloads
    // the list; the first start does not.
    val lifecycleOwner = LocalLifecycleOwner.current
    // The stopped flag lives inside this effect, so a new list source or owner starts it false
    // again.
    DisposableEffect(lifecycleOwner, lazyPagingItems) {
        var stopped = false
        // addObserver on a started lifecycle replays ON_CREATE and ON_START to the new observer;
        // stopped is still false then, which is why the first start does not refresh. Any later
        // start after a stop, such as returning from the background, also reloads.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) stopped = true
            if (event == Lifecycle.Event.ON_START && stopped) lazyPagingItems.refresh()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        ObserverDisposable(lifecycleOwner, observer)
    }

    // The sheet follows showBottomSheet; a swipe or a tap outside hides it without the toggle, so
    // the flag is turned back then.
    val sheetState = viewModel.bottomSheetState
    // show and hide are suspend animations run by this effect; flipping the flag mid-animation
    // cancels the running one and starts the other.
    LaunchedEffect(uiState.value.showBottomSheet.value) {
        if (uiState.value.showBottomSheet.value) sheetState.show() else sheetState.hide()
    }
    LaunchedEffect(sheetState.currentValue) {
        // Reaching Hidden while the flag is still true means the sheet was closed by a swipe or a
        // tap outside. Without this the flag would stay true while the sheet is hidden, and the
        // show effect above, keyed on the flag's value, would not run again until that value
        // changes.
        if (sheetState.currentValue == ModalBottomSheetValue.Hidden && uiState.value.showBottomSheet.value) {
            viewModel.toggleBottomSheet(null)
        }
    }

    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
        sheetBackgroundColor = Color.White,
        sheetContent = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 15.dp, bottom = 10.dp)
            ) {
                BottomSheetUsersScreen(viewModel, uiState.value, userId)
            }
        }
    ) {
        // The Scaffold is the sheet layout's content, so the open sheet and its scrim cover the
        // top bar, the list and the add button.
        Scaffold(
            topBar = { UsersTopBar(viewModel, uiState, onBack) },
            floatingActionButton = {
                ExtendedFloatingActionButton(
                    text = `ComposableSingletons$UsersScreenKt`.addNewUserLabel,
                    icon = `ComposableSingletons$UsersScreenKt`.addIcon,
                    onClick = AddBottomSheetClick(viewModel),
                    containerColor = appNewUiPrimaryColor
                )
            },
            containerColor = appNewUiBackgroundColor
        ) { paddingValues ->
            ListUsers(lazyPagingItems, onNavigate, paddingValues)
        }
    }

    // The host ignores its snackbar data and draws uiState's status and message.
    SnackbarHost(viewModel.snackBarHostState, snackbar = { UsersScreenSnackbar(uiState).Content(it) })
}

/**
 * Back, the title, the search field (each change goes to setSearch, which waits 600 ms before
 * asking) and the filter button.
 */
@Composable
private fun UsersTopBar(
    viewModel: UserActivityViewModel,
    uiState: State<UserActivityUiState>,
    onBack: () -> Unit
) {
    // Under the direction AppDirection supplies for "fa", the row places the filter, the title and
    // back in that direction's order.
    CompositionLocalProvider(
        AppDirection.appDirectionLayoutProperty("fa")
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(
                    elevation = 4.dp,
                    shape = RoundedCornerShape(bottomEnd = 20.dp, bottomStart = 20.dp)
                )
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(bottomEnd = 20.dp, bottomStart = 20.dp)
                )
                .padding(start = 15.dp, top = 45.dp, end = 15.dp, bottom = 10.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppCircularIconButton(
                    size = 22.dp,
                    containerColor = appNewUiGrayColor2,
                    painter = painterResource(R.drawable.ref_filter),
                    tint = appNewUiIconColor2,
                    onClick = TopBarFilterClick(viewModel)
                )
                Text(
                    text = stringResource(R.string.my_users),
                    color = Color.DarkGray,
                    style = MaterialTheme.typography.titleMedium
                )
                AppCircularIconButton(
                    size = 22.dp,
                    containerColor = appNewUiGrayColor2,
                    imageVector = Icons.Rounded.ChevronLeft,
                    tint = appNewUiIconColor2,
                    onClick = TopBarBackClick(onBack)
                )
            }
            Spacer(Modifier.height(10.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = Color(0xFFEEEEEE), shape = roundedCorner20Dp)
                    .clip(roundedCorner20Dp)
                    .height(48.dp)
                    .padding(horizontal = 10.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // The field shows uiState's searchQuery, while the value that picks the search
                // flow in UsersScreen is the view model's search state; SearchChange is given
                // both.
                AppPrimaryBasicTextField(
                    modifier = Modifier.fillMaxWidth(),
                    value = uiState.value.searchQuery,
                    singleLine = true,
                    textStyle = TextStyle(color = Color.DarkGray, textAlign = TextAlign.Start),
                    placeholder = stringResource(R.string.search),
                    onValueChange = SearchChange(viewModel, uiState)
                )
            }
        }
    }
}

/**
 * One card per sub-user; while the first page loads a progress indicator, when it fails (an empty
 * list included) the page's message, and with no rows at all the empty-list text.
 */
@Composable
private fun ListUsers(
    lazyPagingItems: LazyPagingItems<UsersData>,
    onNavigate: (String, Map<String, Any>?) -> Unit,
    paddingValues: PaddingValues
) {
    // Built once per list and navigation callback, so every row shares one object instead of a new
    // one on each recomposition.
    val itemContent = remember(lazyPagingItems, onNavigate) { ListUsersItemContent(lazyPagingItems, onNavigate) }
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
        contentPadding = PaddingValues(start = 10.dp, end = 10.dp, top = 10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only one status item comes from the refresh state; the rows below come from itemCount in
        // every state, so during a reload the spinner can sit above rows still shown from before.
        when (val refresh = lazyPagingItems.loadState.refresh) {
            is LoadState.Loading -> item(content = `ComposableSingletons$UsersScreenKt`.loadingIndicator)
            is LoadState.Error -> item {
                // A failure without a message shows as blank, padded text.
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

            is LoadState.NotLoading -> if (lazyPagingItems.itemCount == 0) {
                item(content = `ComposableSingletons$UsersScreenKt`.emptyListText)
            }
        }
        // Each row calls Content on the remembered itemContent with its index; ListUsersItemKey
        // supplies the keys, so rows keep their identity as pages are added.
        items(count = lazyPagingItems.itemCount, key = ListUsersItemKey) { index ->
            with(itemContent) { Content(index) }
        }
        // A second spinner below the rows while the next page loads; it is separate from the
        // refresh spinner above.
        if (lazyPagingItems.loadState.append is LoadState.Loading) {
            item(content = `ComposableSingletons$UsersScreenKt`.loadingIndicator)
        }
        item(content = `ComposableSingletons$UsersScreenKt`.listBottomSpacer)
    }
}

/**
 * One sub-user: avatar, name and username, role and mobile number; a tap opens its details.
 */
@Composable
fun ItemListUsers(
    item: UsersData?,
    changeScreen: (String, Map<String, Any>?) -> Unit
) {
    // The context is needed to build the role labels below.
    val context = LocalContext.current
    // The item may be null; then every text is empty and the avatar gets a null image, while the
    // row is still built with its click handler.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(roundedCorner20Dp)
            .background(Color.White)
            .clickable(onClick = ItemListUsersClick(changeScreen, item))
            .padding(10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppImageProfile(
            modifier = Modifier
                .size(50.dp)
                .clip(CircleShape),
            image = item?.avatarUrl
        )
        Spacer(Modifier.width(10.dp))
        // weight(1f) gives the name column the width left after the avatar and the role column,
        // and maxLines = 1 keeps long names to one line.
        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
            Text(
                text = item?.name ?: "",
                color = Color.DarkGray,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = item?.username ?: "",
                color = Color.Gray,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall
            )
        }
        Column(horizontalAlignment = Alignment.End) {
            // The role's label; a role the app does not know shows as the server sent it.
            Text(
                text = AppList.roles(context)[item?.role] ?: item?.role ?: "",
                color = appNewUiPrimaryColor,
                style = MaterialTheme.typography.bodySmall
            )
            Text(
                text = item?.mobile ?: "",
                color = Color.Gray,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
