/*
 * Shows a paged list of sessions, one row per connected device, each with a delete icon.
 * SessionsScreen collects the view model's uiState and draws a top bar above SessionsBody.
 * SessionsBody turns the state's paging data into LazyPagingItems and passes them to
 * listSessionsRecord. That function builds a single LazyColumn in a fixed order: prepend status,
 * refresh status, the session rows, a bottom spacer, then append status. Loading and Error add one
 * item each to the LazyListScope they are given, and a row's delete icon calls the view model with
 * that session's id.
 */
package com.seltenix.asanservice.ui.screen.operations.sessions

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Computer
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.PhoneAndroid
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.filled.ChevronLeft as FilledChevronLeft
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.compose.runtime.collectAsState
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.model.sessions.SessionsData
import com.seltenix.asanservice.ui.component.common.AppCircularIconButton
import com.seltenix.asanservice.ui.theme.appNewUiBackgroundColor
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor2
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor3
import com.seltenix.asanservice.ui.theme.appNewUiIconColor
import com.seltenix.asanservice.ui.theme.appNewUiIconColor2
import com.seltenix.asanservice.ui.theme.gradientBrushAppBar
import com.seltenix.asanservice.utils.calender.CalenderController
import com.seltenix.asanservice.utils.extension.mirror

/**
 * Shows the connected-devices list under a fixed top bar. onBack is only called from the bar's
 * back button.
 */
@Composable
fun SessionsScreen(
    model: SessionsViewModel = hiltViewModel(),
    onBack: () -> Unit,
) {
    // collectAsState subscribes to the view model's state flow, so each new SessionsUiState
    // recomposes the screen with the latest value.
    val uiState = model.uiState.collectAsState()
    Scaffold(
        containerColor = appNewUiBackgroundColor
    ) { paddingValues ->
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The back button inside this bar is the only place onBack is wired to.
            TopBarSession(title = stringResource(R.string.connected_devices), onBackClick = onBack)
            Spacer(modifier = Modifier.height(15.dp))
            // Reading uiState.value here, inside composition, is what ties recomposition of the
            // body to state changes.
            SessionsBody(model, uiState.value)
        }
    }
}

@Composable
private fun TopBarSession(
    title: String,
    onBackClick: () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    val activity = LocalContext.current as? Activity
    val context = LocalContext.current
    // Everything in the bar is composed under the value AppDirection.appDirectionLayoutProperty
    // returns for "fa", so the start and end alignments below are resolved through it.
    CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("fa")) {
        // Modifier order matters here: shadow, background and clip all use the same bottom-rounded
        // shape, and padding comes last. That way the white fill covers the full 120dp bar while
        // only the content is pushed 45dp down. If padding came before background, the fill would
        // shrink with the content.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .shadow(
                    elevation = 4.dp,
                    shape = RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp),
                )
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp),
                )
                .clip(RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp))
                .padding(start = 5.dp, top = 45.dp, end = 5.dp, bottom = 5.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // CenterEnd places the back button at the end edge of the bar.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 10.dp),
                contentAlignment = Alignment.CenterEnd,
            ) {
                // The title box fills the whole width, minus 20dp at the end, so the title is
                // centred across the bar rather than in the space left beside the button.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(end = 20.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = title,
                        color = Color.DarkGray,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
                // The button is composed after the title box, so it is drawn on top of it at the
                // end edge.
                AppCircularIconButton(
                    iconSize = 22.dp,
                    backgroundColor = appNewUiGrayColor2,
                    imageVector = Icons.Rounded.ChevronLeft,
                    iconColor = appNewUiIconColor2,
                    onClick = onBackClick,
                )
            }
        }
    }
}

/**
 * Draws a 55dp gradient bar holding a back chevron and the title in a row, with rounded bottom
 * corners of 15dp.
 */
@Composable
private fun TopBar(
    title: String,
    onBackClick: () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    val activity = context as? Activity
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(55.dp)
            .background(
                brush = gradientBrushAppBar,
                shape = RoundedCornerShape(bottomStart = 15.dp, bottomEnd = 15.dp),
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 15.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The whole 28dp icon is the click target, and tapping it calls onBackClick.
            Icon(
                imageVector = Icons.Default.FilledChevronLeft,
                contentDescription = "ArrowBack",
                modifier = Modifier
                    .size(28.dp)
                    .mirror()
                    .clickable { onBackClick() },
                tint = Color.White,
            )

            Spacer(modifier = Modifier.width(5.dp))

            Text(
                text = title,
                color = Color.White,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
}

@Composable
private fun SessionsBody(
    model: SessionsViewModel,
    state: SessionsUiState,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 15.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // When lazyPagingSession is null, the column stays empty. collectAsLazyPagingItems is
        // called only inside let, so a paging collection starts only once the state carries data.
        state.lazyPagingSession?.let { lazyPagingData ->
            val data = lazyPagingData.collectAsLazyPagingItems()
            listSessionsRecord(model, state, data)
        }
    }
}

/**
 * Items go into the list in this order: prepend status, refresh status, rows, a 60dp spacer, then
 * append status. For example, on a first load where refresh is Loading and itemCount is 0, the
 * list holds just one spinner item and the spacer.
 */
@Composable
private fun listSessionsRecord(
    model: SessionsViewModel,
    state: SessionsUiState,
    lazyPagingItems: LazyPagingItems<SessionsData>,
) {
    // Writes the current item count to the info log on every composition of this list.
    Log.i("ASHKDASKHDASJ",lazyPagingItems.itemCount.toString())
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Prepend
        if (lazyPagingItems.loadState.prepend !is LoadState.NotLoading) {
            // A prepend that is Loading adds a spinner above the rows, and one that is in Error
            // adds an error item there. The outer NotLoading check already rules out the else
            // branch's case.
            when (val prepend = lazyPagingItems.loadState.prepend) {
                is LoadState.Error -> Error(
                    this,
                    model,
                    state,
                    lazyPagingItems,
                    prepend.error.message ?: ""
                )

                is LoadState.Loading -> Loading(this)
                else -> {}
            }
        }
        // Refresh
        if (lazyPagingItems.loadState.refresh !is LoadState.NotLoading) {
            // Refresh status is handled the same way as prepend and placed after it. If both are
            // Loading at once, two spinner items appear.
            when (val refresh = lazyPagingItems.loadState.refresh) {
                is LoadState.Error -> Error(
                    this,
                    model,
                    state,
                    lazyPagingItems,
                    refresh.error.message ?: ""
                )

                is LoadState.Loading -> Loading(this)
                else -> {}
            }
        }
        // list content
        items(
            count = lazyPagingItems.itemCount,
            key = { index -> index },
        ) { index ->
            val item = lazyPagingItems[index]
            // lazyPagingItems[index] returns null for a placeholder, and such a row renders
            // nothing, not even its divider. Reading an index this way also tells Paging which
            // positions are in view, which is how loads of further pages are triggered.
            item?.let {
                // deleteSession receives the session's own id, not the row's position in the list.
                SessionsRecordItem(data = it, it1 = index, func = { model.deleteSession(it.id) })
                HorizontalDivider(
                    thickness = 1.dp,
                    color = appNewUiGrayColor3,
                )
            }

        }
        // Bottom display
        item {
            // This 60dp gap keeps the last row clear of the bottom edge. Because append status is
            // added after it, an append spinner or error shows below this gap.
            Spacer(modifier = Modifier.height(60.dp))
        }
        // Append
        if (lazyPagingItems.loadState.append !is LoadState.NotLoading)
            // Same handling as prepend and refresh, but for loading the next page, so its item is
            // the last one in the list.
            when (val append = lazyPagingItems.loadState.append) {

                is LoadState.Error -> Error(
                    this,
                    model,
                    state,
                    lazyPagingItems,
                    append.error.message ?: ""
                )

                is LoadState.Loading -> Loading(this)
                else -> {}
            }

    }
}

/**
 * One session row: the device name given at sign-in, its address and when it was last used, with
 * a delete icon that ends the session through func. it1 is the row's place in the list.
 */
@Composable
private fun SessionsRecordItem(
    data: SessionsData,
    it1: Int,
    func: () -> Unit,
) {
    // SpaceBetween, together with the weighted text column, pushes the delete icon to the end of
    // the row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only a type equal to "mobile" gets the phone icon. Any other value, including null,
        // shows the computer icon.
        Icon(
            imageVector = if (data.type == "mobile") Icons.Outlined.PhoneAndroid else Icons.Outlined.Computer,
            contentDescription = "",
            tint = appNewUiIconColor,
        )
        Spacer(modifier = Modifier.width(10.dp))
        // weight(1f) gives the three text lines all the width left after the two icons, so long
        // names wrap instead of pushing the delete icon off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = data.name ?: "",
                color = Color.DarkGray,
                style = MaterialTheme.typography.bodyMedium,
            )
            Text(
                text = data.ip ?: "",
                color = Color.Gray,
                style = MaterialTheme.typography.labelMedium,
            )
            // Uses lastUsedAt when present and falls back to createdAt. If both are null, an empty
            // string is passed to the converter.
            Text(
                text = CalenderController.convertGregorianDateToPersian(data.lastUsedAt ?: data.createdAt ?: "", true),
                color = Color.Gray,
                style = MaterialTheme.typography.labelMedium,
            )
        }
        // The delete icon takes its description from a string resource, and the whole 24dp icon is
        // the click target.
        Icon(
            imageVector = Icons.Outlined.Delete,
            contentDescription = stringResource(R.string.delete),
            tint = appNewUiIconColor,
            modifier = Modifier
                .size(24.dp)
                .clickable { func() },
        )
    }
}

/**
 * Adds one list item with the empty-list text.
 */
private fun EmptyData(
    lazyListScope: LazyListScope,
) {
    lazyListScope.item(content = emptyListMessageItem)
}

/**
 * Adds one list item holding the loading spinner.
 */
private fun Loading(
    lazyListScope: LazyListScope,
) {
    lazyListScope.item(content = loadingIndicatorItem)
}

/**
 * Adds exactly one list item, whichever load failed. That item shows something only when the list
 * holds no rows.
 */
private fun Error(
    lazyListScope: LazyListScope,
    model: SessionsViewModel,
    state: SessionsUiState,
    lazyPagingItems: LazyPagingItems<SessionsData>,
    message: String,
) {
    lazyListScope.item {
        // The info block appears only while itemCount is below 1. For example, a failed refresh
        // with 0 rows shows the icon and the empty_list text, while a failed append with 20 rows
        // adds an item that draws nothing.
        if (lazyPagingItems.itemCount < 1) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 100.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                Icon(
                    imageVector = Icons.Outlined.Info,
                    contentDescription = "",
                    modifier = Modifier.size(60.dp),
                    tint = appNewUiIconColor,
                )
                Spacer(modifier = Modifier.height(12.dp))
                // The text sits in a full-size centred box, so it lines up under the 60dp icon
                // placed 100dp from the top.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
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
