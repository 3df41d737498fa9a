package com.seltenix.asanservice.ui.screen.communication.screen

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.seltenix.asanservice.R
import com.seltenix.asanservice.data.model.communication.notifications.NotificationsData
import com.seltenix.asanservice.ui.screen.communication.CommunicationUiState
import com.seltenix.asanservice.ui.screen.communication.CommunicationViewModel
import com.seltenix.asanservice.ui.theme.appNewUiIconColor

@Composable
fun NotificationsScreen(viewModel: CommunicationViewModel = hiltViewModel(), uiState: CommunicationUiState) {
    val coroutineScope = rememberCoroutineScope()

    val notificationTypes =
        listOf(stringResource(id = R.string.today),stringResource(id = R.string.this_week),stringResource(id = R.string.this_month),stringResource(id = R.string.all))

    LaunchedEffect(key1 = Unit){
        Log.i("getDefaultFilteredNotifications","1")
        viewModel.getDefaultFilteredNotifications("all",null,null,null)
    }


    //lazy paging items
    Column(modifier = Modifier.fillMaxSize().padding(top = 5.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {


        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            if (uiState.enableCustomSearchFilterList && viewModel.customFilteredNotifications != null) {
                val notifications = viewModel.customFilteredNotifications!!.collectAsLazyPagingItems()
                Box(
                    modifier = Modifier.fillMaxSize()
                        .shadow(
                            elevation = 6.dp, shape = RoundedCornerShape(
                                topStart = 20.dp, topEnd = 20.dp
                            )
                        )
                        .background(
                            color = Color.White, shape = RoundedCornerShape(
                                topStart = 20.dp, topEnd = 20.dp
                            )
                        )
                        .clip(
                            RoundedCornerShape(
                                topStart = 20.dp, topEnd = 20.dp
                            )
                        ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    ListNotifications(viewModel, notifications, uiState)
                }
            } else {
                Box(
                    modifier = Modifier.fillMaxSize()
                        .shadow(
                            elevation = 6.dp,
                            shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
                        )
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
                        )
                        .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)),
                    contentAlignment = Alignment.TopStart
                ) {

                    uiState.lazyPagingNotifications?.let {
                        ListNotifications(viewModel, it.collectAsLazyPagingItems(), uiState)
                    }
                }
            }
        }

    }
}

@Composable
private fun ListNotifications(model: CommunicationViewModel, notifications: LazyPagingItems<NotificationsData>, uiState: CommunicationUiState) {

    LazyColumn(modifier = Modifier.fillMaxSize().padding(10.dp), verticalArrangement = if(notifications.itemCount<1) Arrangement.Center else Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        notifications.apply {
            when {
                loadState.prepend is LoadState.NotLoading -> Unit
                loadState.prepend is LoadState.Loading -> {
                    Loading()
                }

                loadState.prepend is LoadState.Error -> {
                    val e = loadState.prepend as LoadState.Error
                    Error(
                        viewModel = model,
                        uiState = uiState,
                        notifications,
                        message = e.error.message ?: ""
                    )
                }
            }

        }
        notifications.apply {
            when {
                loadState.refresh is LoadState.NotLoading -> Unit
                loadState.refresh is LoadState.Loading -> {
                    Loading()
                }

                loadState.refresh is LoadState.Error -> {
                    val e = loadState.refresh as LoadState.Error
                    Error(
                        viewModel = model,
                        uiState = uiState,
                        notifications,
                        message = e.error.message ?: ""
                    )
                }
            }

        }
        items(count = notifications.itemCount,
            key = {
                it
            }) { index ->
            val state = notifications[index]
            if (state != null) {

                uiState.totalAlert.value = notifications[0]?.total?:0
                uiState.unreadAlert.value = notifications[0]?.unread?:0
                uiState.readAlert.value = uiState.totalAlert.value - uiState.unreadAlert.value
                Log.i("SAJDJSHDSADWDSADSA",uiState.readAlert.value.toString())

                SwipeCardView_ListNotifications(model,uiState,
                    item = notifications[index]!!,
                    index = index,
                    seenCallBack = {

                    },
                    deleteCallBack = {
                        notifications.refresh()
                    })
            } else {
                uiState.totalAlert.value = 0
                uiState.unreadAlert.value = 0
                uiState.readAlert.value = 0
            }


        }
        notifications.apply {
            when {
                loadState.append is LoadState.NotLoading -> Unit
                loadState.append is LoadState.Loading -> {
                    Loading()
                }

                loadState.append is LoadState.Error -> {
                    val e = loadState.append as LoadState.Error
                    Error(
                        viewModel = model,
                        uiState = uiState,
                        notifications,
                        message = e.error.message ?: ""
                    )
                }
            }

        }

    }
}

private fun LazyListScope.EmptyData() {
    item {

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(R.drawable.ref_alert_message),
                contentDescription = "",
                modifier = Modifier.size(60.dp),
                tint = appNewUiIconColor
            )
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = "اعلانی وجود ندارد",
                color = Color.Gray,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }

    }

}

private fun LazyListScope.Loading() {
    item {
    }
}


private fun LazyListScope.Error(
    viewModel: CommunicationViewModel,
    uiState: CommunicationUiState,
    notifications: LazyPagingItems<NotificationsData>,
    message: String,
    code:String?=null
) {

    uiState.totalAlert.value = 0
    uiState.unreadAlert.value = 0
    uiState.readAlert.value = 0

    item {
        if (notifications.itemCount < 1) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable {
                        notifications.retry()
                    },
                contentAlignment = Alignment.Center,
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ref_alert_message),
                        contentDescription = "",
                        modifier = Modifier.size(60.dp),
                        tint = appNewUiIconColor
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    androidx.compose.material3.Text(
                        text =  message,
                        color = Color.Gray,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )


                    Spacer(modifier = Modifier.height(12.dp))
                    if (message != "") {

                        androidx.compose.material3.Icon(
                            imageVector = Icons.Default.Refresh,
                            contentDescription = "contentDescription",
                            tint = Color.Gray
                        )

                    }

                }
            }
        } else {
            Column(
                modifier = Modifier
                    .clickable {
                        notifications.retry()
                    }
                    .padding(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = message,
                    color = Color.Gray,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
                Icon(
                    imageVector = Icons.Default.Refresh,
                    contentDescription = "contentDescription",
                    tint = Color.Gray
                )
            }
        }
    }
}
