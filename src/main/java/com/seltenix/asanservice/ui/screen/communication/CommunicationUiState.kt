/*
 * Holds what a communication screen shows: notification and message paging streams, filter texts
 * and dates, bottom sheet state, coordinates, profile data, device groups, total, read and unread
 * counters, and the item opened for details. It mixes plain values, which change only by building
 * a new instance, with Compose state holders, which can be written in place so that readers
 * recompose without a new instance. The paging flows and profile models start as null, as do the
 * two date filters, the coordinates and the detail items.
 */
package com.seltenix.asanservice.ui.screen.communication

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.paging.PagingData
import com.seltenix.asanservice.data.model.communication.message.MessagesData
import com.seltenix.asanservice.data.model.communication.notifications.NotificationsData
import com.seltenix.asanservice.data.model.devices_list.ListDevicesResult
import com.seltenix.asanservice.data.model.profile.ProfileNotificationSettings
import com.seltenix.asanservice.data.model.profile.ProfileResult
import kotlinx.coroutines.flow.Flow

/**
 * Because copy() copies references, each instance made from this one shares the same MutableState
 * holders and the same device list, so a write through a holder is seen by all of them. Only the
 * plain fields differ between copies.
 */
data class CommunicationUiState(
    val status: String = "",
    val message: String = "",
    val userId: String = "",
    val defaultDevicesText: MutableState<String> = mutableStateOf(""),
    val defaultStatusText: MutableState<String> = mutableStateOf(""),
    val defaultNotificationsTypes: MutableState<String> = mutableStateOf(""),
    val defaultMessagesTypes: MutableState<String> = mutableStateOf(""),
    val defaultFromDateText: MutableState<String> = mutableStateOf(""),
    val defaultToDateText: MutableState<String> = mutableStateOf(""),
    val deviceId: MutableState<String> = mutableStateOf(""),
    val fromDateFilter: MutableState<String?>  = mutableStateOf(null),
    val toDateFilter: MutableState<String?>  = mutableStateOf(null),
    var typeOfBottomSheet: MutableState<String?> = mutableStateOf(null),
    val showBottomSheet: MutableState<Boolean> = mutableStateOf(false),
    var lat: MutableState<Double?>  = mutableStateOf(null),
    var lng: MutableState<Double?>  = mutableStateOf(null),
    val enableCustomSearchFilterList: Boolean = false,
    val refreshListNotifications: Boolean = false,
    val isLoadingItemList: String = "",
    var listGroupDevices: MutableList<ListDevicesResult> = mutableListOf(),
    val notificationsModel: ProfileNotificationSettings? = null,
    val userName: String = "",
    val profileResult: ProfileResult? = null,
    val lazyPagingNotifications: Flow<PagingData<NotificationsData>>? = null,
    val lazyPagingMessages: Flow<PagingData<MessagesData>>? = null,
    //Listing statistics
    val totalAlert: MutableState<Int> = mutableIntStateOf(0),
    val totalMessage: MutableState<Int> = mutableIntStateOf(0),
    val unreadAlert: MutableState<Int> = mutableIntStateOf(0),
    val unreadMessage: MutableState<Int> = mutableIntStateOf(0),
    val readAlert: MutableState<Int> = mutableIntStateOf(0),
    val readMessage: MutableState<Int> = mutableIntStateOf(0),
    //Show More
    val notificationData: MutableState<NotificationsData?> = mutableStateOf(null),
    val messagesData: MutableState<MessagesData?> = mutableStateOf(null)
)
