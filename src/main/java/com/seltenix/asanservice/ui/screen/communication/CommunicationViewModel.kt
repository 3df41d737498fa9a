/*
 * Backs the notification and message screens: it builds paged lists from the remote communication
 * repository, marks items read or deletes them, drives the bottom sheet and the snackbar, and
 * holds the alert-setting switches that are sent back to the server. Most screen state lives in
 * _uiState, which is replaced by copy, but several fields inside it are Compose MutableState
 * holders that are written in place and so never cause a new StateFlow emission. Network results
 * reach the view model through collector classes that are handed this instance and call back into
 * internal methods such as successResultDevices and successResultProfile. The user id is filled in
 * asynchronously when the view model is created, so any request made before that coroutine
 * finishes uses whatever userId the state held before.
 */
package com.seltenix.asanservice.ui.screen.communication

import android.content.Context
import android.util.Log

import androidx.compose.material.SnackbarHostState
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import androidx.paging.PagingData

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.local.AppListCommunication
import com.seltenix.asanservice.data.model.communication.message.MessagesData
import com.seltenix.asanservice.data.model.communication.notifications.NotificationsData
import com.seltenix.asanservice.data.model.devices_list.ListDevicesLocation
import com.seltenix.asanservice.data.model.devices_list.ListDevicesModel
import com.seltenix.asanservice.data.model.profile.ProfileModel
import com.seltenix.asanservice.data.repository.communication.RemoteCommunicationRepository
import com.seltenix.asanservice.data.repository.fcm.RemoteFcmRepository
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository
import com.seltenix.asanservice.ui.navigation.ScreenDestination
import com.seltenix.asanservice.ui.screen.base.profile.ProfileApiStatus
import com.seltenix.asanservice.utils.calender.CalenderController
import com.seltenix.asanservice.utils.json.JsonConverter

import dagger.hilt.android.lifecycle.HiltViewModel

import java.lang.ref.WeakReference

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * contextRef is held weakly and read with !! wherever a translated list or string is needed, so
 * those paths throw if the Context has already been collected.
 */
@HiltViewModel
class CommunicationViewModel @Inject constructor(
    internal val contextRef: WeakReference<Context>,
    private val remoteCommunicationRepository: RemoteCommunicationRepository,
    internal val dataStore: DataStoreController,
    private val remoteFcmRepository: RemoteFcmRepository,
    private val userRepository: RemoteUserRepository
) : ViewModel() {
    /**
     * Guard for successResultProfile: once set, later profile results no longer overwrite
     * notificationsModel, so switches the user has already toggled survive a profile refresh.
     */
    var initializeNotification = false
    /**
     * Handle to the running profile fetch started by getUserProfile; each call replaces it with
     * the newest job.
     */
    var jobProfile: Job? = null
    /**
     * Parent job of the cache behind the current default notifications flow; cancelling it stops
     * the cache of the flow it belonged to.
     */
    private var notificationsPagingJob: Job? = null
    /**
     * Compose state, so screens reading it recompose when it changes; nothing in this class
     * assigns it after the initial Idle.
     */
    var profileApiStatus: ProfileApiStatus by mutableStateOf(ProfileApiStatus.Idle)
    internal val _uiState = MutableStateFlow(CommunicationUiState())
    val uiState: StateFlow<CommunicationUiState> = _uiState.asStateFlow()
    /**
     * This is the material SnackbarHostState used by showSnackBar and backClick, a separate host
     * from the material3 one inside bottomSheetScaffoldState.
     */
    val snackBarHostState = SnackbarHostState()
    // The lists the filter sheets' search builds; the screens show them while a filter is applied.
    @get:JvmName("customFilteredNotificationsList")
    var customFilteredNotifications: Flow<PagingData<NotificationsData>>? by mutableStateOf(null)
    @get:JvmName("customFilteredMessagesList")
    var customFilteredMessages: Flow<PagingData<MessagesData>>? by mutableStateOf(null)
    /**
     * The six range bounds are assigned once in init, before any filter call can read them, and
     * are not recomputed afterwards, so a view model kept past midnight still uses the dates from
     * its creation.
     */
    private lateinit var fromToday: String
    private lateinit var toToday: String
    private lateinit var fromLastWeek: String
    private lateinit var toLastWeek: String
    private lateinit var fromLastMonth: String
    private lateinit var toLastMonth: String

    /**
     * Starts hidden and allows a half-open position, because skipPartiallyExpanded is false.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    val bottomSheetState = SheetState(skipPartiallyExpanded = false, initialValue = SheetValue.Hidden)

    /**
     * Wraps bottomSheetState together with its own material3 snackbar host.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    val bottomSheetScaffoldState = BottomSheetScaffoldState(
        bottomSheetState, androidx.compose.material3.SnackbarHostState()
    )


    /**
     * The profile fetch and the user id read are both launched here without waiting, so the date
     * bounds below are assigned before either coroutine produces a result.
     */
    init {
        getUserProfile()
        viewModelScope.launch {
            // The safe call followed by toString turns a missing user model or id into the text
            // "null" rather than a Kotlin null, so userId is never null after this update runs.
            _uiState.update { it.copy(userId = dataStore.userModel().firstOrNull()?.id.toString()) }
        }
        // Today's range spans from 00:00:00 to 23:59:59 of the same day.
        fromToday = CalenderController.convertToPrimaryDateFormatter(
            CalenderController.getTodayGregorianDate()
        ) + " 00:00:00"
        toToday = CalenderController.convertToPrimaryDateFormatter(
            CalenderController.getTodayGregorianDate()
        ) + " 23:59:59"
        // The last-week and last-month ranges both end at 23:59:59 today; only their start day
        // differs.
        fromLastWeek = CalenderController.convertToPrimaryDateFormatter(
            CalenderController.getLastWeekGregorianDate()
        ) + " 00:00:00"
        toLastWeek = CalenderController.convertToPrimaryDateFormatter(
            CalenderController.getTodayGregorianDate()
        ) + " 23:59:59"
        fromLastMonth = CalenderController.convertToPrimaryDateFormatter(
            CalenderController.getLastMonthGregorianDate()
        ) + " 00:00:00"
        toLastMonth = CalenderController.convertToPrimaryDateFormatter(
            CalenderController.getTodayGregorianDate()
        ) + " 23:59:59"
    }


    /**
     * Writes the message and status into uiState, then shows a snackbar whose text is the message
     * and whose action label is the status string.
     */
    fun backClick(message: String, status: String) {
        _uiState.update {
            it.copy(
                status = status,
                message = message,
            )
        }
        viewModelScope.launch {
            snackBarHostState.showSnackbar(
                message, actionLabel = status
            )
        }
    }




    /**
     * Writes into the MutableState holder already in uiState instead of copying the state, so only
     * Compose readers of that holder see the change.
     */
    fun changeTypeOfBottomSheet(type: String) {
        _uiState.value.typeOfBottomSheet.value = type
    }

    /**
     * Either coordinate may be null; both holders are overwritten, so passing nulls clears an
     * earlier location.
     */
    fun fillNotificationLocation(lat: Double?, lng: Double?) {
        _uiState.value.lat.value = lat
        _uiState.value.lng.value = lng
    }

    /**
     * This puts new, empty MutableState holders in place instead of clearing the old ones, and it
     * is the only place that resets enableCustomSearchFilterList to false.
     */
    fun clearFilterList() {
        // Fresh holders mean a screen still holding the old holders keeps their old text; readers
        // must take the holders from the new state.
        _uiState.update {
            it.copy(
                defaultDevicesText = mutableStateOf(""),
                deviceId = mutableStateOf(""),
                defaultStatusText = mutableStateOf(""),
                defaultNotificationsTypes = mutableStateOf(""),
                defaultFromDateText = mutableStateOf(""),
                defaultToDateText = mutableStateOf(""),
                defaultMessagesTypes = mutableStateOf(""),
                enableCustomSearchFilterList = false
            )
        }
    }



    /**
     * This only marks enableCustomSearchFilterList. It never fetches data, and it never sets the flag back to
     * false.
     */
    fun onSearchClickListener(
        typeScreen: String
    ) {
        // A route that matches neither screen leaves the state untouched.
        if (typeScreen == ScreenDestination.NotificationsScreen.route){
            // This label is computed but plays no part in the decision below.
            val device = if (uiState.value.defaultDevicesText.value != ""){
                uiState.value.defaultDevicesText.value
            } else {
                null
            }
            // Only deviceId counts as a device filter. A device label with no id does not set
            // enableCustomSearchFilterList.
            val deviceId = if (uiState.value.deviceId.value != ""){
                uiState.value.deviceId.value
            } else {
                null
            }
            // Reverse lookup: the picked label is matched against the values of the translated
            // status map and the first matching key is used; a label with no match gives null,
            // exactly as if nothing had been picked.
            val status = if (uiState.value.defaultStatusText.value != ""){
                val list = AppListCommunication.messageStatusPersianTranslate(contextRef.get()!!)
                val result = list.filter { key -> key.value == uiState.value.defaultStatusText.value }
                result.keys.firstOrNull()
            } else {
                null
            }
            val type = if (uiState.value.defaultNotificationsTypes.value != ""){
                val list = AppListCommunication.notificationsTypePersianTranslate(contextRef.get()!!)
                val result = list.filter { key -> key.value == uiState.value.defaultNotificationsTypes.value }
                result.keys.firstOrNull()
            } else {
                null
            }
            // The picked Persian date is converted at 00:00 and ":00" is appended, so a from-date
            // covers its day from the first second.
            val fromDate = if (uiState.value.defaultFromDateText.value != ""){
                CalenderController.convertPersianDateToGregorian("${uiState.value.defaultFromDateText.value} 00:00")+":00"
            } else {
                null
            }
            // The to-date is converted at 23:59 and ":59" is appended, so the range includes the
            // whole last day up to 23:59:59.
            val toDate = if (uiState.value.defaultToDateText.value != ""){
                CalenderController.convertPersianDateToGregorian("${uiState.value.defaultToDateText.value} 23:59")+":59"
            } else {
                null
            }

            // Any one usable filter is enough to switch the custom list on; when all are null the
            // flag keeps its previous value.
            if (deviceId != null || status != null || type != null || fromDate != null || toDate != null){
                _uiState.update {
                    it.copy(
                        enableCustomSearchFilterList = true
                    )
                }
            }
        }
        // Same checks as the notifications branch, except that the type label is looked up in the
        // messages-type map and no device label is read.
        if (typeScreen == ScreenDestination.MessagesScreen.route){
            val deviceId = if (uiState.value.deviceId.value != ""){
                uiState.value.deviceId.value
            } else {
                null
            }
            val status = if (uiState.value.defaultStatusText.value != ""){
                val list = AppListCommunication.messageStatusPersianTranslate(contextRef.get()!!)
                val result = list.filter { key -> key.value == uiState.value.defaultStatusText.value }
                result.keys.firstOrNull()
            } else {
                null
            }
            // Messages keep their own type field, defaultMessagesTypes, separate from the
            // notifications type.
            val type = if (uiState.value.defaultMessagesTypes.value != ""){
                val list = AppListCommunication.messagesTypePersianTranslate(contextRef.get()!!)
                val result = list.filter { key -> key.value == uiState.value.defaultMessagesTypes.value }
                result.keys.firstOrNull()
            } else {
                null
            }
            val fromDate = if (uiState.value.defaultFromDateText.value != ""){
                CalenderController.convertPersianDateToGregorian("${uiState.value.defaultFromDateText.value} 00:00")+":00"
            } else {
                null
            }
            val toDate = if (uiState.value.defaultToDateText.value != ""){
                CalenderController.convertPersianDateToGregorian("${uiState.value.defaultToDateText.value} 23:59")+":59"
            } else {
                null
            }
            if (deviceId != null || status != null || type != null || fromDate != null || toDate != null){
                _uiState.update {
                    it.copy(
                        enableCustomSearchFilterList = true
                    )
                }
            }
        }
    }

    /**
     * The result arrives through GetDevicesCollector, which calls back into this view model.
     */
    fun getDevices(deviceId: String) {
        // Asks for the device list with "0" as the second argument and the given id; the collector
        // receives the response on the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            remoteCommunicationRepository.getListDevices(
                _uiState.value.userId,
                "0",
                deviceId
            ).collect(
                GetDevicesCollector(this@CommunicationViewModel)
            )
        }
    }

    /**
     * An alert sent without coordinates takes its device's last reported location (the device
     * list asked with positions for that one device); the alert keeps it, and callBack gets it
     * on the main thread (null when the device reports none).
     */
    fun updateNotificationsLocation(id: Int?, callBack: (ListDevicesLocation?) -> Unit) {
        // The notification is captured before the request, so switching to another notification
        // while it runs does not redirect the write below.
        val notification = _uiState.value.notificationData.value
        viewModelScope.launch(Dispatchers.IO) {
            remoteCommunicationRepository.getListDevices(
                _uiState.value.userId,
                "1",
                notification?.device?.id?.toString()
            ).collect { response ->
                val location = response?.body()?.result?.flatMap { it.devices }?.firstOrNull()?.data?.location
                // Coordinates are stored only when the captured notification still has the
                // requested id and the response carries both latitude and longitude; they are
                // stored as strings and hasLocation is set to 1 in place on the existing object.
                if (notification != null && notification.id == id && location?.latitude != null && location.longitude != null) {
                    notification.hasLocation = 1
                    notification.latitude = location.latitude.toString()
                    notification.longitude = location.longitude.toString()
                }
                // The callback runs once for every emission of the flow, whether or not a location
                // was stored.
                withContext(Dispatchers.Main) { callBack(location) }
            }
        }
    }

    /**
     * Called by the devices collector; the update runs in viewModelScope, and the result list is
     * copied into a new mutable list.
     */
    internal fun successResultDevices(data: ListDevicesModel) {
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    listGroupDevices = data.result.toMutableList()
                )
            }
        }
    }




    /**
     * Quick filter: the chosen period decides the date bounds, and status, alert type and device
     * go to the repository as given.
     */
    fun getDefaultFilteredNotifications(
        primaryFilter: String,
        status: String?,
        alerts: String?,
        deviceId: String?
    ){
        Log.i("SPEEECIALASHKDASKHDASJ", "LOL0")
        // Any primaryFilter other than the three known keys sends no date bounds at all, so the
        // query is limited by the other arguments only.
        val (fromDate, toDate) = when (primaryFilter) {
            "today" -> fromToday to toToday
            "lastWeek" -> fromLastWeek to toLastWeek
            "lastMonth" -> fromLastMonth to toLastMonth
            else -> null to null
        }
        // Every call builds a new paged flow and replaces the old one in uiState. cachedIn keeps
        // the loaded pages alive until the next call replaces them, and lets several collectors
        // share them.
        notificationsPagingJob?.cancel()
        // The new job is a child of the view model's job, so it is also cancelled when the view
        // model is cleared.
        val pagingJob = Job(viewModelScope.coroutineContext[Job])
        notificationsPagingJob = pagingJob
        // Pages are requested 25 at a time; the custom-filter version of this call passes null
        // where this one passes "1".
        val notificationsPagingFlow = remoteCommunicationRepository.getPaginationNotifications(
            _uiState.value.userId ?: "",
            fromDate,
            toDate,
            status,
            alerts,
            null,
            "1",
            "25",
            deviceId
        ).cachedIn(CoroutineScope(viewModelScope.coroutineContext + pagingJob))
        // Screens collecting the old flow must switch to the new one from uiState; the old flow's
        // cache has already been cancelled above.
        _uiState.update {
            it.copy(
                lazyPagingNotifications = notificationsPagingFlow
            )
        }
    }


    /**
     * Builds a new paged flow from the filter sheet's current fields, or returns null when no
     * usable filter is set; it does not store the flow anywhere itself.
     */
    fun getCustomFilteredNotifications(
    ):Flow<PagingData<NotificationsData>>?{
        val device = if (uiState.value.defaultDevicesText.value != ""){
            uiState.value.defaultDevicesText.value
        } else {
            null
        }
        val deviceId = if (uiState.value.deviceId.value != ""){
            uiState.value.deviceId.value
        } else {
            null
        }
        // As in onSearchClickListener, the status and type labels are turned back into keys
        // through the translated maps, which needs the Context to still be reachable.
        val status = if (uiState.value.defaultStatusText.value != ""){
            val list = AppListCommunication.messageStatusPersianTranslate(contextRef.get()!!)
            val result = list.filter { key -> key.value == uiState.value.defaultStatusText.value }
            result.keys.firstOrNull()
        } else {
            null
        }
        val type = if (uiState.value.defaultNotificationsTypes.value != ""){
            val list = AppListCommunication.notificationsTypePersianTranslate(contextRef.get()!!)
            val result = list.filter { key -> key.value == uiState.value.defaultNotificationsTypes.value }
            result.keys.firstOrNull()
        } else {
            null
        }
        // The dates are converted here already, so the values logged just below go through the
        // converter a second time.
        val fromDate = if (uiState.value.defaultFromDateText.value != ""){
            CalenderController.convertPersianDateToGregorian("${uiState.value.defaultFromDateText.value} 00:00")+":00"
        } else {
            null
        }
        val toDate = if (uiState.value.defaultToDateText.value != ""){
            CalenderController.convertPersianDateToGregorian("${uiState.value.defaultToDateText.value} 23:59")+":59"
        } else {
            null
        }
        Log.i("onSearchClickListener", device?:"")
        Log.i("onSearchClickListener", deviceId?:"")
        Log.i("onSearchClickListener", status?:"")
        Log.i("onSearchClickListener", type?:"")
        Log.i("onSearchClickListener", CalenderController.convertPersianDateToGregorian("$fromDate 00:00")+":00")
        Log.i("onSearchClickListener", CalenderController.convertPersianDateToGregorian("$toDate 23:59")+":59")

        // Each call caches its flow in viewModelScope, so the cache stays alive until the view
        // model is cleared, not until the next search.
        return if (deviceId != null || status != null || type != null || fromDate != null || toDate != null){
            remoteCommunicationRepository.getPaginationNotifications(
                _uiState.value.userId ?: "",
                fromDate,
                toDate,
                status,
                type,
                null,
                null,
                "25",
                deviceId
            ).cachedIn(viewModelScope)
        } else {
            null
        }
    }




    /**
     * The ids are turned into a JSON body under the key "ids"; the result is handled by a
     * collector that receives this view model.
     */
    fun readNotifications(listNotificationsId: List<Int>) {
        val requestBody = JsonConverter.intListConvertToJsonStringWithPropertyKey(
            listNotificationsId,
            "ids"
        ).toRequestBody("application/json".toMediaType())

        viewModelScope.launch(Dispatchers.IO) {
            remoteCommunicationRepository.readNotifications(
                _uiState.value.userId?:"",
                requestBody
            ).collect(
                ReadNotificationsCollector(this@CommunicationViewModel)
            )
        }
    }


    /**
     * Builds the body by hand with Gson: ids [3, 7] become {"ids":[3,7]} and an empty list becomes
     * {"ids":[]}.
     */
    fun deleteNotifications(listNotificationsId: List<Int>) {
        val json = JsonObject()
        val listNotificationsIdJsonFormat = JsonArray().apply {
            listNotificationsId.forEach { id ->
                add(id)
            }
        }
        json.add("ids",listNotificationsIdJsonFormat)
        Log.i("JSONTESTIDNOTIFIC", json.toString())
        // The request is sent with the application/json media type; the collector used below is
        // given no reference to this view model.
        val requestBody = json.toString().toRequestBody("application/json".toMediaType())
        viewModelScope.launch(Dispatchers.IO) {
            remoteCommunicationRepository.deleteNotifications(
                _uiState.value.userId?:"",
                requestBody
            ).collect(
                DeleteNotificationsCollector
            )
        }
    }






    /**
     * Same date-range choice as getDefaultFilteredNotifications, but without a device argument,
     * and the flow is cached straight in viewModelScope with no separate job to cancel.
     */
    fun getDefaultFilteredMessages(
        primaryFilter: String,
        status: String?,
        alerts: String?
    ){
        Log.i("SPEEECIALASHKDASKHDASJ", "LOL0")
        // An unknown primaryFilter again sends no date bounds.
        val (fromDate, toDate) = when (primaryFilter) {
            "today" -> fromToday to toToday
            "lastWeek" -> fromLastWeek to toLastWeek
            "lastMonth" -> fromLastMonth to toLastMonth
            else -> null to null
        }
        // Each call leaves the previous call's cache running in viewModelScope until the view
        // model is cleared, since nothing cancels it here.
        val messagesPagingFlow = remoteCommunicationRepository.getPaginationMessages(
            _uiState.value.userId ?: "",
            fromDate,
            toDate,
            status,
            alerts,
            null,
            null,
            "25"
        ).cachedIn(viewModelScope)
        _uiState.update {
            it.copy(
                lazyPagingMessages = messagesPagingFlow
            )
        }
    }




    /**
     * Message counterpart of getCustomFilteredNotifications: deviceId only decides whether a flow
     * is built and is not sent with the message query, and the type comes from the messages-type
     * map.
     */
    fun getCustomFilteredMessages(
    ):Flow<PagingData<MessagesData>>?{
        val device = if (uiState.value.defaultDevicesText.value != ""){
            uiState.value.defaultDevicesText.value
        } else {
            null
        }
        val deviceId = if (uiState.value.deviceId.value != ""){
            uiState.value.deviceId.value
        } else {
            null
        }
        val status = if (uiState.value.defaultStatusText.value != ""){
            val list = AppListCommunication.messageStatusPersianTranslate(contextRef.get()!!)
            val result = list.filter { key -> key.value == uiState.value.defaultStatusText.value }
            result.keys.firstOrNull()
        } else {
            null
        }
        val type = if (uiState.value.defaultMessagesTypes.value != ""){
            val list = AppListCommunication.messagesTypePersianTranslate(contextRef.get()!!)
            val result = list.filter { key -> key.value == uiState.value.defaultMessagesTypes.value }
            result.keys.firstOrNull()
        } else {
            null
        }
        val fromDate = if (uiState.value.defaultFromDateText.value != ""){
            CalenderController.convertPersianDateToGregorian("${uiState.value.defaultFromDateText.value} 00:00")+":00"
        } else {
            null
        }
        val toDate = if (uiState.value.defaultToDateText.value != ""){
            CalenderController.convertPersianDateToGregorian("${uiState.value.defaultToDateText.value} 23:59")+":59"
        } else {
            null
        }
        Log.i("onSearchClickListener", device?:"")
        Log.i("onSearchClickListener", deviceId?:"")
        Log.i("onSearchClickListener", status?:"")
        Log.i("onSearchClickListener", type?:"")
        Log.i("onSearchClickListener", CalenderController.convertPersianDateToGregorian("$fromDate 00:00")+":00")
        Log.i("onSearchClickListener", CalenderController.convertPersianDateToGregorian("$toDate 23:59")+":59")
        // Returns null when deviceId, status, type and both dates are all unset.
        return if (deviceId != null || status != null || type != null || fromDate != null || toDate != null){
            remoteCommunicationRepository.getPaginationMessages(
                _uiState.value.userId ?: "",
                fromDate,
                toDate,
                status,
                type,
                null,
                null,
                "25"
            ).cachedIn(viewModelScope)
        } else {
            null
        }
    }


    /**
     * Same JSON "ids" body as readNotifications, sent to the messages endpoint.
     */
    fun readMessages(listNotificationsId: List<Int>) {
        val requestBody = JsonConverter.intListConvertToJsonStringWithPropertyKey(
            listNotificationsId,
            "ids"
        ).toRequestBody("application/json".toMediaType())

        viewModelScope.launch(Dispatchers.IO) {
            remoteCommunicationRepository.readMessages(
                _uiState.value.userId?:"",
                requestBody
            ).collect(
                ReadMessagesCollector(this@CommunicationViewModel)
            )
        }
    }


    /**
     * Unlike deleteNotifications, the body here comes from JsonConverter, and the collector is
     * again given no reference to this view model.
     */
    fun deleteMessages(listNotificationsId: List<Int>) {
        val requestBody = JsonConverter.intListConvertToJsonStringWithPropertyKey(
            listNotificationsId,
            "ids"
        ).toRequestBody("application/json".toMediaType())
        viewModelScope.launch(Dispatchers.IO) {
            remoteCommunicationRepository.deleteMessages(
                _uiState.value.userId?:"",
                requestBody
            ).collect(
                DeleteMessagesCollector
            )
        }
    }



    /**
     * Opens or closes the sheet for the given type and records which notification or message it is
     * about.
     */
    fun toggleBottomSheet(
        type: String?,
        notificationData: NotificationsData? = null,
        messagesData: MessagesData? = null
    ) {
        // Both holders are always written, so opening the sheet for a message clears any
        // notification chosen before, and the reverse.
        _uiState.value.notificationData.value = notificationData
        _uiState.value.messagesData.value = messagesData
        // For the account, settings and notifications types, a user whose userName equals this
        // fixed literal gets an access-denied snackbar, and the sheet's type and visibility are
        // left unchanged.
        if (
            (type == "account" || type == "settings" || type == ScreenDestination.NotificationsScreen.route) && _uiState.value.userName == "koja" ) {
            val message = StringResource.updateResources(contextRef.get()!!)
                .resources.getString(R.string.access_denied)
            showSnackBar(
                status = "-1",
                message
            )
        } else {
            // A null type is stored as an empty string; visibility is flipped, so a second call
            // with the same type closes the sheet.
            _uiState.value.typeOfBottomSheet.value = type ?: ""
            _uiState.value.showBottomSheet.value = !_uiState.value.showBottomSheet.value
        }
    }

    /**
     * The text goes into uiState and the snackbar itself is shown with an empty string, so the
     * message reaches the screen only through uiState.
     */
    fun showSnackBar(status:String,message:String) {
        _uiState.update {
            it.copy(
                status = status,
                message = message,
            )
        }
        viewModelScope.launch {
            snackBarHostState.showSnackbar("")
        }
    }


    /**
     * Flips one alert switch in place on the shared model; an unknown key, or a null model,
     * changes nothing, and since the object is not replaced the StateFlow does not emit.
     */
    fun tempUpdateNotifications(key: String, value: Boolean) {
        when (key) {
            "accident" -> _uiState.value.notificationsModel?.accident = value
            "acc_on" -> _uiState.value.notificationsModel?.acc_on = value
            "acc_off" -> _uiState.value.notificationsModel?.acc_off = value
            "hard_braking" -> _uiState.value.notificationsModel?.hard_braking = value
            "tampering" -> _uiState.value.notificationsModel?.tampering = value
            "hard_acceleration" -> _uiState.value.notificationsModel?.hard_acceleration = value
            "vibration" -> _uiState.value.notificationsModel?.vibration = value
            "general" -> _uiState.value.notificationsModel?.general = value
            "sos" -> _uiState.value.notificationsModel?.sos = value
            "door" -> _uiState.value.notificationsModel?.door = value
            "hard_cornering" -> _uiState.value.notificationsModel?.hard_cornering = value
            "low_battery" -> _uiState.value.notificationsModel?.low_battery = value
            "geofence_exit" -> _uiState.value.notificationsModel?.geofence_exit = value
            "power_cut" -> _uiState.value.notificationsModel?.power_cut = value
            "power_off" -> _uiState.value.notificationsModel?.power_off = value
            "power_on" -> _uiState.value.notificationsModel?.power_on = value
            "geofence_enter" -> _uiState.value.notificationsModel?.geofence_enter = value
            "over_speed" -> _uiState.value.notificationsModel?.over_speed = value
            "fall_down" -> _uiState.value.notificationsModel?.fall_down = value
            "movement" -> _uiState.value.notificationsModel?.movement = value
            "fault" -> _uiState.value.notificationsModel?.fault = value
            "geofence" -> _uiState.value.notificationsModel?.geofence = value
            "temperature" -> _uiState.value.notificationsModel?.temperature = value
            "bonnet" -> _uiState.value.notificationsModel?.bonnet = value
            "foot_brake" -> _uiState.value.notificationsModel?.foot_brake = value
            "fuel_leak" -> _uiState.value.notificationsModel?.fuel_leak = value
            "acc" -> _uiState.value.notificationsModel?.acc = value
            "service" -> _uiState.value.notificationsModel?.service = value
        }
    Log.i("DSADASJDSADCSADSAXCZSAD", _uiState.value.notificationsModel.toString())
    }

    /**
     * Sends the current in-place switches under the profile id; with no profile loaded the id goes
     * out as the text "null".
     */
    fun submitUpdateNotifications() {
        viewModelScope.launch(Dispatchers.IO) {
            remoteFcmRepository.updatePushNotification(
                _uiState.value.profileResult?.id.toString(),
                _uiState.value.notificationsModel
            ).collect(
                SubmitUpdateNotificationsCollector(this@CommunicationViewModel)
            )
        }
    }










    /////////////////////////////////////////////////////////////////////////////////////////////
    ////profile section

    fun getUserProfile() {
        // The whole fetch runs on the IO dispatcher and is stored in jobProfile.
        jobProfile = viewModelScope.launch(Dispatchers.IO) {
            // The cached user model is shown first, before the network profile arrives.
            _uiState.update { it.copy(profileResult = dataStore.userModel().first()) }
            // The id is read from the store a second time; a missing user or id becomes the text
            // "null".
            val userId = dataStore.userModel().first()?.id.toString()
            val token = dataStore.getStringPreferences(DataStoreController.SHAREDPREF_KEY_USER_TOKEN).firstOrNull()
            token.toString()
            userRepository.getProfile(userId).collect(
                GetUserProfileCollector(this@CommunicationViewModel)
            )
        }
    }


    // Runs the two profile processing steps one after another
    internal fun successResultProfile(data : ProfileModel){
        // Only the first profile result seeds notificationsModel; the flag then stays set for the
        // life of the view model.
        if (!initializeNotification) {
            _uiState.update {
                it.copy(
                    notificationsModel = data.result.notificationSettings
                )
            }
            initializeNotification = true
        }
        // Each step is awaited before the next starts, so the profile is fully saved before the
        // state is filled from the store.
        viewModelScope.launch(Dispatchers.IO) {
            val step1 = async { successResultProfileStepOne(data) }
            step1.await()
            val step2 = async { successResultProfileStepTwo(data) }
            step2.await()
        }
    }

    // Step one stores the fetched profile; step two fills the state from the store.
    private suspend fun successResultProfileStepOne(data: ProfileModel) =
        SuccessResultProfileSaver(this, data).save()

    private suspend fun successResultProfileStepTwo(data: ProfileModel) =
        SuccessResultProfileLoader(this, data).load()


}
