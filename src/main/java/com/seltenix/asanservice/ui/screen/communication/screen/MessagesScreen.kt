/*
 * Shows the messages as a paged list inside a white sheet with rounded top corners. On first
 * composition it asks the view model for the default "all" messages. It then draws either the
 * custom filtered pager, when the state enables it and the view model holds one, or the state's
 * default pager. ListMessages turns the pager into rows, copies the first row's totals into the
 * state's counters for the bar, and shows a tappable error block when a load fails with nothing
 * loaded.
 */
package com.seltenix.asanservice.ui.screen.communication.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.seltenix.asanservice.R
import com.seltenix.asanservice.data.model.communication.message.MessagesData
import com.seltenix.asanservice.ui.screen.communication.CommunicationUiState
import com.seltenix.asanservice.ui.screen.communication.CommunicationViewModel
import com.seltenix.asanservice.ui.theme.appNewUiIconColor

/**
 * The messages list: all of the user's messages, or the filter sheet's list while a filter is
 * applied; the totals of the first row fill the bar's counts.
 */
@Composable
fun MessagesScreen(viewModel: CommunicationViewModel = hiltViewModel(), uiState: CommunicationUiState) {

    // Keyed on Unit, so the request runs once each time this screen enters composition, not on
    // every recomposition.
    LaunchedEffect(key1 = Unit) {
        viewModel.getDefaultFilteredMessages("all", null, null)
    }

    // Both conditions are needed: with the flag on but customFilteredMessages still null, the
    // default pager is used.
    val messages = if (uiState.enableCustomSearchFilterList && viewModel.customFilteredMessages != null) {
        viewModel.customFilteredMessages
    } else {
        uiState.lazyPagingMessages
    }
    // shadow comes before background and clip, so the shadow is drawn outside the clipped area
    // while the list inside is cut to the rounded top corners.
    Box(
        modifier = Modifier.fillMaxSize().padding(top = 5.dp)
            .shadow(elevation = 6.dp, shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            .background(color = Color.White, shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // A null pager leaves the sheet empty; otherwise the pager is collected into
        // LazyPagingItems here.
        messages?.let {
            ListMessages(viewModel, it.collectAsLazyPagingItems(), uiState)
        }
    }
}

/**
 * Rows of the collected pager with swipe actions. A delete reloads the list through refresh, and a
 * failed load with no rows becomes a centred retry block.
 */
@Composable
private fun ListMessages(model: CommunicationViewModel, messages: LazyPagingItems<MessagesData>, uiState: CommunicationUiState) {
    // Refresh errors are checked before append errors, so the first failure in that order is the
    // one shown.
    val error = listOf(messages.loadState.refresh, messages.loadState.append)
        .filterIsInstance<LoadState.Error>().firstOrNull()

    // Centring while there are no rows puts the error block in the middle of the sheet.
    LazyColumn(modifier = Modifier.fillMaxSize().padding(10.dp), verticalArrangement = if (messages.itemCount < 1) Arrangement.Center else Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // Keys are the row indexes, so a row's key follows its position, not its message.
        items(count = messages.itemCount, key = { it }) { index ->
            val item = messages[index]
            if (item != null) {
                // Every loaded row writes the totals from row 0, and the read count is derived
                // from them: for example, a total of 12 with 5 unread gives 7 read.
                uiState.totalMessage.value = messages[0]?.total ?: 0
                uiState.unreadMessage.value = messages[0]?.unread ?: 0
                uiState.readMessage.value = uiState.totalMessage.value - uiState.unreadMessage.value
                SwipeCardView_ListMessages(
                    model, uiState,
                    item = item,
                    index = index,
                    seenCallBack = {},
                    deleteCallBack = { messages.refresh() }
                )
            }
        }
        // The block shows only when a load has failed and no rows exist; the counters are reset to
        // 0, so the bar shows no stale totals.
        if (error != null && messages.itemCount < 1) {
            uiState.totalMessage.value = 0
            uiState.unreadMessage.value = 0
            uiState.readMessage.value = 0
            // Tapping anywhere on the block calls retry, which repeats the failed load.
            item {
                Column(
                    modifier = Modifier.fillMaxWidth().clickable { messages.retry() },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ref_message),
                        contentDescription = "",
                        modifier = Modifier.size(60.dp),
                        tint = appNewUiIconColor
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    // A null exception message leaves the text under the icon empty.
                    Text(
                        text = error.error.message ?: "",
                        color = Color.Gray,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
