/*
 * Runs the vehicle-monitoring map screen: it loads the stored user, then fetches device lists,
 * barriers and the profile, and draws them on an osmdroid MapView. Devices appear as markers whose
 * icon colour and rotation follow each device's status and course. The user can draw polygon
 * barriers by tapping (mode 4) or circular barriers by dragging (mode 44), and submit them to the
 * server. The FCM token is also synced with the server. State lives in one MutableStateFlow of
 * MonitorScreenUiState, partly replaced through copy() and partly mutated through the holders and
 * lists inside it. The map, its controller and a shared draft Polygon are stored by
 * initializeData, which must run before the many methods that dereference map with !!.
 */
package com.seltenix.asanservice.ui.screen.base.monitor

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.MotionEvent
import androidx.compose.material.SnackbarHostState
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.model.Coordinates
import com.seltenix.asanservice.data.model.SendNameToServer
import com.seltenix.asanservice.data.model.devices_detail.EditGeoFenceRequest
import com.seltenix.asanservice.data.model.devices_list.ListDevices
import com.seltenix.asanservice.data.model.devices_list.ListDevicesModel
import com.seltenix.asanservice.data.model.fcm.TokenFcmResult
import com.seltenix.asanservice.data.model.fcm.TokenFcmUpdateRequest
import com.seltenix.asanservice.data.model.map.BarriersModel
import com.seltenix.asanservice.data.model.map.BarriersResult
import com.seltenix.asanservice.data.model.map.DrawCirclePolygonRequest
import com.seltenix.asanservice.data.model.map.DrawPolygonRequest
import com.seltenix.asanservice.data.model.map.EditBarrierRequest
import com.seltenix.asanservice.data.model.profile.ProfileModel
import com.seltenix.asanservice.data.model.profile.ProfileResult
import com.seltenix.asanservice.data.repository.devices.RemoteDevicesRepository
import com.seltenix.asanservice.data.repository.fcm.RemoteFcmRepository
import com.seltenix.asanservice.data.repository.map.RemoteMapRepository
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository
import com.seltenix.asanservice.utils.DataState
import com.seltenix.asanservice.utils.app.ColorController
import com.seltenix.asanservice.utils.app.ImageController
import com.seltenix.asanservice.utils.calender.CalenderController
import com.seltenix.asanservice.utils.intent.IntentController
import com.seltenix.asanservice.utils.number.NumberController
import com.seltenix.asanservice.utils.osm.OsmCalculations
import dagger.hilt.android.lifecycle.HiltViewModel
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.osmdroid.api.IMapController
import org.osmdroid.events.MapEventsReceiver
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.MapEventsOverlay
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Overlay
import org.osmdroid.views.overlay.Polygon
import org.osmdroid.views.overlay.Polyline
import org.osmdroid.views.overlay.infowindow.InfoWindow

/**
 * Acts as the osmdroid MapEventsReceiver, so taps registered in initializeMap arrive in
 * singleTapConfirmedHelper and longPressHelper. contextRef is used for localized strings and the
 * current-location marker, and each dereference uses !!, so it must still hold a Context when
 * those paths run.
 */
@HiltViewModel
class MonitorScreenViewMode @Inject constructor(
    internal val contextRef: WeakReference<Context>,
    internal val remoteDevicesRepository: RemoteDevicesRepository,
    private val userRepository: RemoteUserRepository,
    private val remoteMapRepository: RemoteMapRepository,
    internal val dataStore: DataStoreController,
    private val remoteFcmRepository: RemoteFcmRepository
) : ViewModel(), MapEventsReceiver {

    private val locateCount = 0
    /**
     * Set on the first initializeData call. Later calls, even with a different MapView, change
     * nothing, so this instance keeps the first map it was given.
     */
    var initialized = false
    /**
     * Filled by initializeData and read when device markers are drawn and when polygon taps are
     * handled. While it is null or cleared, both paths skip their drawing.
     */
    private var resources: WeakReference<Resources?>? = null

    /**
     * Becomes true once the map has been framed around device positions, either by fitting a box
     * or by animating to a single point. After that, device refreshes stop moving the camera.
     * Action 5 sets it as well.
     */
    var initizlizeBondingBox: Boolean = false
    /**
     * Press and current drag points of the circle gesture, converted from screen pixels to geo
     * coordinates by handleTouchEventForDrawBarrier.
     */
    private var startPointCircleBarrier: GeoPoint? = null
    private var endPointCircleBarrier: GeoPoint? = null
    /**
     * Lets expirationTimeControllerForOneDevice evaluate only the first device list it sees. It is
     * set to true after that call whatever the outcome was.
     */
    private var initializeExpirationTimeCheck = false
    /**
     * True between ACTION_DOWN and ACTION_UP of a circle-drawing gesture.
     */
    private var isDrawingCircleBarrier = false
    /**
     * The first location fix centres the map through initCurrentLocation. Later fixes only update
     * the stored position.
     */
    private var firstGetCurrentLocation = false
    /**
     * Both are assigned once in initializeData. Zoom, framing and marker code reaches the map
     * through these fields.
     */
    var map: MapView? = null
    var mapController: IMapController? = null
    /**
     * One Polygon instance is reused for the barrier the user is currently drawing, whether linear
     * or circular. Each redraw removes it from the overlays, resets its points and adds it back,
     * so it never appears twice.
     */
    private var polygon: Polygon? = null
    /**
     * These fields hold only the most recently created overlays. Every created overlay is also
     * kept in listCircleOverlay or listTextOverlay, which removeAllMapOverly uses to take them off
     * the map.
     */
    private var circleOverlay: Overlay? = null
    private var textOverlayLinear: Overlay? = null
    /**
     * Only the updated-devices and profile requests keep their Job, so cancelJob can stop just
     * these two. The other requests run untracked in viewModelScope.
     */
    private var deviceRequestJob: Job? = null
    private var profileRequestJob: Job? = null

    /**
     * Compose state. Group and barrier actions set it to a Loading value tagged with the action
     * name, and the result handlers replace it with Success or Error.
     */
    var monitorApiStatus by mutableStateOf<MonitorApiStatus>(MonitorApiStatus.Idle)


    /*
     MutableStateFlow is an interface that we can use to update our states by.
     in private one we do we change it
     and other one is public one that accessible only from ui.
     */

    internal val _uiState: MutableStateFlow<MonitorScreenUiState> =
        MutableStateFlow(MonitorScreenUiState())

    /**
     * Read-only view of _uiState. Many fields inside the state are themselves mutable holders or
     * lists changed in place, and those changes do not emit a new value on this flow. Only
     * update/copy does.
     */
    val uiState = _uiState
        .asStateFlow()

    /**
     * Material 2 host used by showSnackBar. It is separate from the Material 3 host held inside
     * bottomSheetScaffoldState.
     */
    val snackBarHostState = SnackbarHostState()

    /**
     * The sheet starts Hidden. Because skipPartiallyExpanded is false, partialExpand can place it
     * in the partially expanded state.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    var bottomSheetScaffoldState =
        BottomSheetScaffoldState(
            SheetState(
                initialValue = SheetValue.Hidden,
                skipPartiallyExpanded = false
            ),
            androidx.compose.material3.SnackbarHostState()
        )

    /**
     * The coroutine below and checkFcmToken both start at construction, before any map exists.
     */
    init {

        viewModelScope.launch {

            // firstOrNull()/first() each take the current stored user. With no stored user the id
            // is null, and toString() turns it into the text "null". That text is non-empty, so
            // the wait in initializeData still ends.
            _uiState.update { st ->
                st.copy(
                    userId = dataStore.userModel().firstOrNull()?.id.toString(),
                    countMessage = dataStore.userModel().first()?.messages ?: 0,
                    countAlert = dataStore.userModel().first()?.alerts ?: 0
                )
            }
            // Falls back to "km" when the stored user has no distance unit.
            _uiState.value.distanceUnit.value =
                dataStore.userModel().firstOrNull()?.settings?.units?.distance ?: "km"

        }

        // Get new FCM registration token; it is sent only when it differs from the stored one.
        // The token request runs independently of the coroutine above, so neither order nor
        // timing between them is fixed.
        checkFcmToken()
    }

    /**
     * Looks only at the first group of listUpdatedGroupDevice. With one device, the dialog flag
     * becomes that device's expiration check. With several devices, the dialog is shown only when
     * every device passes the check. An empty or missing group clears the flag. Only the first
     * call does any of this.
     */
    private fun expirationTimeControllerForOneDevice() {
        if (!initializeExpirationTimeCheck) {
            // Single-device case: the flag takes the check result directly, so a false result also
            // hides the dialog.
            if (_uiState.value.listUpdatedGroupDevice.firstOrNull()?.devices?.size == 1) {
                _uiState.value.listUpdatedGroupDevice.firstOrNull()?.devices?.firstOrNull()?.let {
                    _uiState.value.showExpirationTimeDialog.value =
                        CalenderController.expirationDateCheck(
                            it.expiration.toString()
                        )
                }
            } else if (!_uiState.value.listUpdatedGroupDevice.firstOrNull()?.devices.isNullOrEmpty() && _uiState.value.listUpdatedGroupDevice.firstOrNull()?.devices?.size!! > 1) {
                // this is a scenario that user group_0_~ have more than one device
                val groupListOverExpireTime =
                    _uiState.value.listUpdatedGroupDevice.firstOrNull()?.devices?.filter {
                        // Keeps the devices that pass the check. For example, with 3 devices of
                        // which 3 pass, the sizes match and the dialog opens. With 2 of 3, the
                        // flag is left as it was.
                        CalenderController.expirationDateCheck(
                            it.expiration.toString()
                        )
                    }

                // the first list must same as groupListOverExpireTime list that contains group_0_~ devices
                if (groupListOverExpireTime != null
                    && groupListOverExpireTime.size == _uiState.value.listUpdatedGroupDevice.firstOrNull()?.devices?.size
                ) {
                    // Reached only when the filtered count equals the group's device count.
                    _uiState.value.showExpirationTimeDialog.value = true
                }
            } else {
                // Reached when the first group is missing or has no devices.
                _uiState.value.showExpirationTimeDialog.value = false
            }
        }
        // Set outside the if, so the check never repeats for this ViewModel, even when the first
        // list was empty.
        initializeExpirationTimeCheck = true
    }

    /**
     * Runs in the caller's scope because partialExpand suspends until the sheet settles. It moves
     * the sheet to its partially expanded state, not to full expansion.
     */
    @Suppress("OPT_IN_USAGE")
    fun expandedScaffoldBottomSheet(coroutineScope: CoroutineScope) {
        coroutineScope.launch {
            bottomSheetScaffoldState.bottomSheetState.partialExpand()
        }
    }

    /**
     * Needs the permission flag to be true. It only builds a fused location client and a callback
     * and stores both in the state; it does not start location requests itself.
     */
    fun startUpdateCurrentLocation(context: Context) {
        if (_uiState.value.locationRequiredAndPermissionsGranted.value && _uiState.value.currentUserLocation != null) {

            _uiState.update {
                it.copy(
                    fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
                ,locationCallback = object : LocationCallback() {
                        override fun onLocationResult(locationResult: LocationResult) {
                            // A batch may carry several locations. Each overwrites
                            // currentUserLocation, so the last one in the batch wins.
                            for (location in locationResult.locations) {
                                _uiState.value.currentUserLocation.value =
                                    GeoPoint(location.latitude, location.longitude)

                                // Only the first fix delivered to this callback places the marker
                                // and animates the camera. The flag keeps later fixes from pulling
                                // the camera back to the user.
                                if (!firstGetCurrentLocation) {
                                    initCurrentLocation(context)
                                    firstGetCurrentLocation = true
                                }
                                Log.i("MYCURRENTLOCATION", "${_uiState.value.currentUserLocation.value?.latitude}--${_uiState.value.currentUserLocation.value?.longitude}")
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Reads the stored token, logs the user credentials' presence, then asks Firebase for the
     * current registration token. The server is updated only when the two tokens differ.
     */
    private fun checkFcmToken() {

        viewModelScope.launch {
            Log.d("FIREBASE_TAG", "Start-M")
            // A mutable holder, so the reader can write the stored token into it for this
            // coroutine to read afterwards.
            val dataStoreToken = Ref.ObjectRef<String?>()

            // token saved by the last successful update
            async {
                // The await makes sure the reader has finished before the stored value is compared
                // below.
                CheckFcmTokenReader(dataStoreToken, this@MonitorScreenViewMode)()
            }.await()
            Log.d("FIREBASE_TAG", "Data Store Tag: ${if (dataStoreToken.element.isNullOrEmpty()) "empty" else "<hidden>"}")

            // These two values are only logged; nothing below uses them.
            val userTokenFromShared = dataStore.getStringPreferences(DataStoreController.SHAREDPREF_KEY_USER_TOKEN).firstOrNull()
            Log.d("FIREBASE_TAG", "User Token: ${if (userTokenFromShared.isNullOrEmpty()) "empty" else "<hidden>"}")

            val userIdFromShared = dataStore.getStringPreferences(DataStoreController.SHAREDPREF_KEY_USER_ID).firstOrNull()
            Log.d("FIREBASE_TAG", "User Token: ${userIdFromShared}")

            // The listener runs when Firebase completes the task, after this coroutine has already
            // returned. dataStoreToken is captured by the closure. A failed task is logged and
            // stops there.
            FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w("FIREBASE_TAG", "Fetching FCM registration token failed", task.exception)
                    return@OnCompleteListener
                }

                val token = task.result

                Log.d("FIREBASE_TAG", "MY TOKEN:<hidden>")
                Log.d("onNewToken", "MY TOKEN:<hidden>")

                // A null or empty stored token never equals the fresh token, so the first run
                // after install always sends an update.
                if (dataStoreToken.element != token) {
                    Log.d("FIREBASE_TAG", "UPDATED")
                    updateFcmToken(token)
                }
            })
        }
    }

    /**
     * Sends the token for the stored user id, which becomes the text "null" when no user is
     * stored. A response counts as success only when it is successful and has a body. Anything
     * else becomes an Error carrying the HTTP code, or the text "null" when there is no response.
     */
    private fun updateFcmToken(token: String) {
        Log.d("FIREBASE_TAG", "Start-M")
        viewModelScope.launch(Dispatchers.IO) {
            remoteFcmRepository.tokenUpdate(
                dataStore.userModel().firstOrNull()?.id.toString(),
                TokenFcmUpdateRequest(token)
            ).map { response ->
                if (response?.isSuccessful == true && response.body() != null) DataState.Success(response.body()!!)
                else DataState.Error(Exception(response?.code().toString()))
            }.collect(object : FlowCollector<DataState<TokenFcmResult>> {
                override suspend fun emit(value: DataState<TokenFcmResult>) {
                    when (value) {
                        is DataState.Success -> {
                            Log.d("FIREBASE_TAG", "Save to Store:<hidden>")
                            // Stores the token echoed back by the server, not the one sent. If the
                            // reply has no token, the text "null" is stored, and the next
                            // comparison will trigger another update.
                            dataStore.setStringPreferences(
                                DataStoreController.SHAREDPREF_KEY_FCM_TOKEN,
                                value.data.data?.fCMToken.toString()
                            )
                        }
                        is DataState.Error -> {
                            Log.d(
                                "FIREBASE_TAG", "ERROR"
                            )
                        }
                        DataState.Loading -> {}
                    }
                }
            })
        }
    }

    /**
     * Order matters: the sheet is shown, references are stored, the map layer comes from settings
     * and the map is configured. Network requests wait until init has published a user id, and
     * location setup runs at once. The type and originalDrawable parameters are not read here.
     */
    fun initializeData(
        mapView: MapView,
        mapController: IMapController?,
        polygon: Polygon,
        type: String,
        resources: Resources,
        originalDrawable: Drawable,
        context: Context,
        coroutineScope: CoroutineScope
    ) {
        if (!initialized) {
            expandedScaffoldBottomSheet(coroutineScope)
            initialized = true
            map = mapView
            this.mapController = mapController
            this.polygon = polygon
            this.resources = WeakReference(resources)
            userSettings()
            // Must follow the assignments above because it installs the touch listener on the
            // stored map.
            initializeMap(mapView, mapController)
            // The requests read the user id that init loads from the data store, so they start
            // once it is there.
            viewModelScope.launch {
                // Suspends until init has put a non-empty userId in the state. This also returns
                // when no user is stored, because the id then becomes "null".
                _uiState.first { it.userId.isNotEmpty() }
                // Each call launches its own coroutine, so the four responses can arrive in any
                // order.
                getUpdatedDevices()
                getDevices(null)
                getBarriers()
                getUserProfile()
            }
            // Runs immediately, without waiting for the user id.
            startUpdateCurrentLocation(context)
            Log.i("ResponseSingleDevices", "START")
        }
    }


    /**
     * Hides osmdroid's built-in zoom buttons, since zooming goes through actions 2 and 22. It
     * applies the zoom level and centre held in the state and routes touches and tap events to
     * this ViewModel.
     */
    private fun initializeMap(
        map: MapView,
        controller: IMapController?,
    ) {
        map.zoomController.setVisibility(
            CustomZoomButtonsController.Visibility.NEVER
        )
        controller?.setZoom(_uiState.value.mapZoomLevel)
        controller?.setCenter(GeoPoint(_uiState.value.initializePointMap))
        mapTouchListener()
        val mReceive: MapEventsReceiver = this
        map.overlays.add(MapEventsOverlay(mReceive))
        map.overlays.add(MapEventsOverlay(mReceive))
        // Enables pinch zoom and rotation gestures on the map.
        map.setMultiTouchControls(true)
    }


    /**
     * Requires map to be set, because it uses map!!. It draws a single "currentLocation" marker at
     * the stored user position and animates there at zoom 20.
     */
    fun initCurrentLocation(context: Context) {

        if (_uiState.value.locationRequiredAndPermissionsGranted.value) {
            if (_uiState.value.currentUserLocation.value as GeoPoint? != null) {
                if (_uiState.value.currentUserLocation.value as GeoPoint? != null) {
                    // Removing any earlier marker with the same id keeps only one current-location
                    // marker on the map.
                    map!!.overlays.removeAll { it is Marker && it.id == "currentLocation" }
                    val currentLocationMarker = Marker(map)
                    val markerIcon =
                        context.resources.getDrawable(R.drawable.location_no_glow, null)
                    currentLocationMarker.icon = markerIcon
                    currentLocationMarker.id = "currentLocation"
                    currentLocationMarker.infoWindow = null
                    currentLocationMarker.position =
                        GeoPoint(_uiState.value.currentUserLocation.value as GeoPoint)
                    currentLocationMarker.setAnchor(
                        Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER
                    )
                    map?.overlays?.add(currentLocationMarker)
                    // Zoom 20 is closer than the 18 used for devices. The null speed argument
                    // leaves the animation duration to osmdroid.
                    mapController?.animateTo(
                        _uiState.value.currentUserLocation.value as GeoPoint?, 20.0, null as Long?
                    )
                    map?.invalidate()
                    Log.i(
                        "MYCURRENTLOCATION",
                        "${_uiState.value.currentUserLocation.value?.latitude}" + "--"
                                + _uiState.value.currentUserLocation.value?.longitude
                    )
                }
            }
        }

    }

    /**
     * Stops only the updated-devices and profile requests, and only if they are still running.
     */
    fun cancelJob() {
        if (deviceRequestJob?.isActive == true) {
            deviceRequestJob?.cancel()
        }
        if (profileRequestJob?.isActive == true) {
            profileRequestJob?.cancel()
        }
    }

    /**
     * Sets the sheet type, using "" for null, then flips visibility. Two calls in a row leave the
     * sheet in its original state whatever types were passed.
     */
    fun toggleModalBottomSheet(type: String?) {
        _uiState.value.typeOfBottomSheet.value = type ?: ""
        _uiState.value.showBottomSheet.value = !_uiState.value.showBottomSheet.value
    }

    /**
     * Waits 5000 ms on the supplied context. After that it collapses the scaffold sheet to partial
     * only if it is still fully Expanded at that moment.
     */
    fun closeScaffoldBottomSheet(coroutineContext: CoroutineContext) {
        viewModelScope.launch {
            withContext(coroutineContext) {
                delay(5000)
            }
            if (bottomSheetScaffoldState.bottomSheetState.currentValue == SheetValue.Expanded) {
                bottomSheetScaffoldState.bottomSheetState.partialExpand()
            }
        }
    }


    /**
     * The map layer key from stored settings ("" when absent) both marks the active menu item and
     * selects the layer. setMapLayer does the same for a choice the user makes.
     */
    fun userSettings() {
        viewModelScope.launch {
            activeMapLayer(
                dataStore.userModel().first()?.settings?.map ?: ""
            )


            changeMapLayer(
                dataStore.userModel().first()?.settings?.map ?: ""
            )


            Log.i(
                "MAPDATALANGUAGE",
                dataStore.userModel().first()?.settings?.map ?: ""
            )

        }
    }


    fun activeMapLayer(value: String) {
        _uiState.update {
            it.copy(
                activeItemMapLayer = value
            )
        }
    }

    /**
     * Keeps the highlighted menu item and the shown layer in sync.
     */
    fun setMapLayer(value: String) {
        activeMapLayer(value)
        changeMapLayer(value)
    }

    /**
     * Called before device lists are refetched so the default devices text starts empty.
     */
    fun clear() {
        _uiState.value.defaultDevicesText.value = ""
    }

    /**
     * The status string is passed to the Material 2 host as the action label, so values such as
     * "200", "error" or "help.txt" show up as the action text. The state is updated immediately,
     * while showSnackbar is still suspended.
     */
    fun showSnackBar(message: String, status: String) {
        viewModelScope.launch {
            snackBarHostState.showSnackbar(message, status)

        }

        _uiState.update {
            it.copy(
                message = message, status = status, showSnackBar = true
            )
        }
    }


    fun showMapLayer() {
        toggleModalBottomSheet("mapLayer")
    }

    /**
     * Stores the selected tab of the device-status drawer.
     */
    fun TabManagementMonitorDeviceStatus(index: Int) {
        _uiState.update { oldState ->

            oldState.copy(
                tabIndexDrawableMonitorDeviceStatus = index
            )

        }
    }


    // region [[[ Internal Methods ]]]

    // Stores the profile, then publishes the stored id, message and alert counts into the UI state.
    internal fun successResultProfile(profileModel: ProfileModel) {
        viewModelScope.launch {
            // The save finishes before the model is read back, so the counts below come from the
            // profile just received.
            dataStore.saveUserModel(profileModel.result)
            _uiState.update { currentState ->
                currentState.copy(
                    userId = dataStore.userModel().firstOrNull()?.id.toString(),
                    countMessage = dataStore.userModel().first()?.messages ?: 0,
                    countAlert = dataStore.userModel().first()?.alerts ?: 0
                )
            }
        }
    }

    // endregion [[[ Internal Methods ]]]

    // region [[[ Public Methods ]]]

    /**
     * Retrieve the current assigned user profile
     * */
    fun getUserProfile() {
        // The userId is read when the coroutine starts. The result handling belongs to
        // UserProfileResponseCollector.
        profileRequestJob = viewModelScope.launch(Dispatchers.IO) {
            userRepository.getProfile(_uiState.value.userId).collect(
                UserProfileResponseCollector(this@MonitorScreenViewMode)
            )
        }
    }

    // endregion [[[ Public Methods ]]]

    fun getUpdatedDevices() {
        // The Job is kept for cancelJob. The response goes to UpdatedDevicesResponseCollector.
        deviceRequestJob = viewModelScope.launch(Dispatchers.IO) {
            remoteDevicesRepository.getUpdatedListDevices(
                _uiState.value.userId ?: "", "1"
            ).collect(
                UpdatedDevicesResponseCollector(this@MonitorScreenViewMode)
            )
        }
    }

    /**
     * Replaces the updated group list, redraws car markers once the map and resources are
     * available, then runs the one-time expiration check.
     */
    internal fun successResultUpdatedDevices(devicesModel: ListDevicesModel) {
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    listUpdatedGroupDevice = devicesModel.result.toMutableList(),
                )
            }
            // Markers need the map, its controller and live Resources. Before initializeData, or
            // after the Resources reference is cleared, the list is stored but nothing is drawn.
            if (map != null && mapController != null && resources?.get() != null) {
                addCarMarkerMap(
                    map!!,
                    mapController,
                    resources!!.get()!!,
                    resources!!.get()!!.getDrawable(R.drawable.car_marker, null)
                )
            }

            // Runs after the list is replaced, so the check sees this response.
            expirationTimeControllerForOneDevice()
        }
    }

    /**
     * A null deviceId asks for the full list. A marker tap passes that device's id to refresh it
     * alone.
     */
    fun getDevices(deviceId: String?) {
        Log.i("ResponseSingleDevices", "ASDASD")
        viewModelScope.launch(Dispatchers.IO) {
            remoteDevicesRepository.getListDevices(_uiState.value.userId ?: "", "1", deviceId)
                .collect(DevicesResponseCollector(this@MonitorScreenViewMode))
        }
    }

    /**
     * listGroupDevicesFilterable always takes the newest response. listGroupDevices and
     * listDevices keep the first non-empty response: a later single-device request (from a marker
     * tap) updates only the filterable list.
     */
    internal fun successResultDevices(devicesModel: ListDevicesModel) {
        viewModelScope.launch {

            // listDevices is the flattened devices of every group. For example, groups with 2 and
            // 3 devices give 5 entries.
            _uiState.update {
                it.copy(
                    listGroupDevicesFilterable = devicesModel.result.toMutableList(),
                    listGroupDevices = _uiState.value.listGroupDevices.ifEmpty {
                        devicesModel.result.toMutableList()
                    },
                    listDevices = _uiState.value.listGroupDevices.ifEmpty {
                        devicesModel.result.toMutableList()
                    }.map { device -> device.devices }
                        .flatten()
                        .toMutableList()
                )
            }

            // A single group holding a single device without coordinates gets flagged
            if (_uiState.value.listGroupDevices.size == 1 && (_uiState.value.listGroupDevices.firstOrNull()?.devices?.size
                    ?: 0) == 1) {
                if (_uiState.value.listGroupDevices.firstOrNull()?.devices?.firstOrNull()
                        ?.data?.location?.longitude == null || _uiState.value.listGroupDevices.firstOrNull()?.devices?.firstOrNull()
                        ?.data?.location?.latitude == null
                ) {
                    // Only ever set to true here. Clearing the flag is left to other code.
                    _uiState.value.showEmptyLocationDevice.value = true
                }
            }
        }
    }

    /**
     * Marks the status as loading with the action name. resultActionsGroupOfDevice later turns the
     * outcome into Success or Error.
     */
    fun addGroupOfDevice(nameGroup: String) {
        monitorApiStatus = MonitorApiStatus.LoadingGroupOfDeviceApi("addGroup")
        viewModelScope.launch(Dispatchers.IO) {
            remoteDevicesRepository.addGroup(
                _uiState.value.userId ?: "",
                SendNameToServer(nameGroup)
            )
                .collect(AddGroupOfDeviceCollector<Any>(this@MonitorScreenViewMode))
        }
    }

    fun deleteGroupOfDevice(idGroup: String) {
        monitorApiStatus = MonitorApiStatus.LoadingGroupOfDeviceApi("deleteGroup")
        viewModelScope.launch(Dispatchers.IO) {
            remoteDevicesRepository.deleteGroup(
                idGroup
            )
                .collect(DeleteGroupOfDeviceCollector<Any>(this@MonitorScreenViewMode))
        }
    }

    fun editGroupOfDevice(idGroup: String, newName: String) {
        monitorApiStatus = MonitorApiStatus.LoadingGroupOfDeviceApi("editGroup")
        viewModelScope.launch(Dispatchers.IO) {
            editGroupOfDeviceBody(newName, idGroup)
        }
    }

    /**
     * Only 200 counts as success. Both branches show a snackbar with the status code as text. A
     * success also refetches the full device list so the new group data appears.
     */
    internal fun resultActionsGroupOfDevice(message: String, status: Int) {
        if (status == 200) {
            showSnackBar(message, status.toString())
            monitorApiStatus = MonitorApiStatus.SuccessGroupOfDeviceApi(message)
            getDevices(null)
        } else {
            showSnackBar(message, status.toString())
            monitorApiStatus = MonitorApiStatus.ErrorGroupOfDeviceApi(message)
        }
        Log.i("ResponseGroup", message)
    }


    /**
     * Fetches barriers for the current user. resultGetBarrier stores them.
     */
    fun getBarriers(){
        viewModelScope.launch(Dispatchers.IO){
            remoteMapRepository.getBarriers(_uiState.value.userId?:"").collect(BarriersResponseCollector(this@MonitorScreenViewMode))
        }
    }
    /**
     * Only a 200 code updates listBarrier, and that code requires a non-null model because of
     * barriers!!. Every other code leaves the list unchanged.
     */
    internal fun resultGetBarrier(barriers: BarriersModel?, message: String, responseCode:Int) {
        when (responseCode) {
            200 -> {
                _uiState.update { currentState ->
                    currentState.copy(
                        listBarrier = barriers!!.result.toMutableList(),
                    )
                }
            }
        }
    }


    /**
     * Polygon and circle submissions use separate endpoints. Both report back through
     * resultBarriersAction.
     */
    fun addDrawPolygonBarrier(drawPolygon: DrawPolygonRequest) {
        viewModelScope.launch(Dispatchers.IO){
            remoteMapRepository.drawPolyGonBarrier(_uiState.value.userId?:"",drawPolygon)
                .collect(AddPolygonBarrierCollector<Any>(this@MonitorScreenViewMode))
        }
    }
    fun addDrawCircleBarrier(drawCircleMap: DrawCirclePolygonRequest) {
        viewModelScope.launch(Dispatchers.IO) {
            remoteMapRepository.drawCircleBarrier(
                _uiState.value.userId ?: "", drawCircleMap
            ).collect(AddCircleBarrierCollector<Any>(this@MonitorScreenViewMode))
        }
    }
    /**
     * On 200 it clears drawn overlays and refetches barriers; it does not redraw them. Only the
     * "addBarrier" type also refreshes the geofence assignment of devices. It reuses the group
     * status values.
     */
    internal fun resultBarriersAction(message: String, status: Int, type : String? = null) {
        Log.i("ResponseBarriers",message)
        if (status == 200) {
            showSnackBar(message, status.toString())
            // Clears the draft before refetching, so the submitted shape does not stay on the map.
            removeAllMapOverly()
            getBarriers()
            monitorApiStatus = MonitorApiStatus.SuccessGroupOfDeviceApi(message)
            if(type == "addBarrier")
            getGeoFenceDevice()
        } else {
            showSnackBar(message, status.toString())
            monitorApiStatus = MonitorApiStatus.ErrorGroupOfDeviceApi(message)
        }
    }
    fun deleteBarriers(idBarrier: String) {
        monitorApiStatus = MonitorApiStatus.LoadingGroupOfDeviceApi("deleteBarrier")
        viewModelScope.launch(Dispatchers.IO) {remoteMapRepository.deleteBarrier(idBarrier).collect(DeleteBarriersCollector<Any>(this@MonitorScreenViewMode))}
    }
    fun editBarriers(idBarrier: String, editFences: EditBarrierRequest) {
        monitorApiStatus = MonitorApiStatus.LoadingGroupOfDeviceApi("editBarrier")
        viewModelScope.launch(Dispatchers.IO) {
            remoteMapRepository.editBarrier(idBarrier, editFences).collect(EditBarriersCollector<Any>(this@MonitorScreenViewMode))
        }
    }
    /**
     * Loads a barrier into the editable form fields. submitPolyGunArea sees the non-null
     * editableBarrierModel and sends an edit instead of a create.
     */
    fun fillEditableBarrierModel(barriersResult: BarriersResult) {
        _uiState.update { currentState ->
            currentState.copy(
                editableBarrierModel = barriersResult,
            )
        }
        _uiState.value.idBarrier.value = barriersResult.id.toString()
        _uiState.value.nameBarrier.value = barriersResult.name
        _uiState.value.descriptionBarrier.value = barriersResult.description ?:""
        // Stored colours are handled without '#': drawing prepends it and submitting strips it.
        // For example, "FF0000" becomes "#FF0000" here.
        _uiState.value.hexColor.value ="#"+barriersResult.color
    }


    /**
     * Draws from listBarrier as it is at call time. It needs the map, the shared polygon and at
     * least one barrier. Each barrier gets its own new Polygon, not the shared draft instance.
     */
    fun drawRemoteBarriers() {
        if (map != null && polygon != null && _uiState.value.listBarrier.isNotEmpty()) {

            _uiState.value.listBarrier.forEachIndexed { _, item ->

                val polygon: Polygon = Polygon()

                // A circle with no centre is drawn at latitude and longitude 0.0.
                if (item.type == "circle") {

                    provideDrawCircleBarriers(
                        polygon,
                        item,
                        GeoPoint(item.center?.latitude ?: 0.0, item.center?.longitude ?: 0.0)
                    )

                } else {

                    // Non-circle barriers without a shape are skipped.
                    if (item.shape != null) {
                        val geoPointList = item.shape!!.map {
                            GeoPoint(it.latitude, it.longitude)
                        }

                        provideDrawLinearBarriers(polygon, item, geoPointList)
                    }

                }

            }

        }
    }

    /**
     * Adds a CircleBarriersOverlay and records it for later removal. Any exception is logged and
     * that barrier is not drawn.
     */
    @SuppressLint("LogNotTimber")
    private fun provideDrawCircleBarriers(
        polygon: Polygon,
        item: BarriersResult,
        centerGeoPoint: GeoPoint
    ) {
        try {
            circleOverlay = CircleBarriersOverlay(centerGeoPoint, item)
            map!!.overlays.add(circleOverlay)
            map!!.invalidate()
            _uiState.value.listCircleOverlay.add(circleOverlay!!)
        }catch (e : Exception){
            Log.i("EXCEPTION" , e.toString())
        }
    }

    /**
     * Draws a filled outline in the barrier colour, with a fill alpha of 50 out of 255, a fully
     * opaque outline 5 px wide, and a name label.
     */
    @SuppressLint("LogNotTimber")
    private fun provideDrawLinearBarriers(
        polygon: Polygon,
        item: BarriersResult,
        mutableListGeoPoint: List<GeoPoint>
    ) {
        try {
            polygon.title = item.name
            polygon.fillPaint.color =
                ColorUtils.setAlphaComponent(
                    ColorController.hexColorToIntColor("#${item.color}"),
                    50
                )
            polygon.outlinePaint.color = ColorController.hexColorToIntColor("#${item.color}")
            polygon.outlinePaint.strokeWidth = 5.0f
            polygon.id = "remote_polygon"
            polygon.setPoints(mutableListGeoPoint)

            // The label sits at the arithmetic mean of the vertices. For example,
            // (0,0),(0,2),(2,2),(2,0) gives (1,1).
            val centerLat: Double = item.shape!!.map {
                it.latitude
            }.average()

            val centerLng: Double = item.shape!!.map {
                it.longitude
            }.average()

            // The label overlay is tracked in listTextOverlay so removeAllMapOverly can take it
            // off. The polygon itself is removed there by type.
            textOverlayLinear = LinearBarriersOverlay(item, centerLat, centerLng)
            map!!.overlays.add(polygon)
            map!!.overlays.add(textOverlayLinear)
            map!!.invalidate()
            _uiState.value.listTextOverlay.add(textOverlayLinear!!)
        }catch (e : Exception){
            Log.i("EXCEPTION" , e.toString())
        }
    }

    /**
     * Each button press first removes all barrier overlays. IDs 0, 2, 5, 22, 55, 100, 200 and 444
     * are one-shot actions that leave no mode active (-1). Other IDs, such as 3, 4 and 44, stay
     * active until pressed again or replaced.
     */
    fun activeButtonMapController(itemId: Int) {

        removeAllMapOverly()

        // Pressing the active mode again turns it off. IDs 0, 1, 2 and 22 are excluded. With 1
        // active, pressing 1 again goes to the else branch, keeps 1 active and toggles the
        // expanded map once more.
        if (_uiState.value.activeButtonMapController == itemId && itemId != 0 && itemId != 1 && itemId != 2 && itemId != 22) {

            _uiState.update {
                it.copy(
                    activeButtonMapController = -1
                )
            }

        } else {

            _uiState.update {
                it.copy(
                    activeButtonMapController = run part@{
                        // run with a label lets a one-shot ID return -1 early, while any other ID
                        // is stored as is.
                        if (itemId == 0 ||
                            itemId == 2 ||
                            itemId == 5 ||
                            itemId == 22 ||
                            itemId == 55 ||
                            itemId == 100 ||
                            itemId == 200 ||
                            itemId == 444
                        ) {
                            return@part -1
                        }
                        itemId
                    })
            }

            // 100 resets the default text and refetches the full device list.
            if (itemId == 100) {
                clear()
                getDevices(null)
            }

            // 200 raises the navigation flag in the state for the UI to act on.
            if (itemId == 200) {
                navigateToNextActivity(true)
            }

            // 0 opens the map-layer sheet.
            if (itemId == 0) {
                showMapLayer()
            }

            // 1 toggles the expanded map screen.
            if (itemId == 1) {
                toggleExpandedMapScreen()
            }

            // 2 and 22 need mapController to be non-null.
            if (itemId == 2) {
                mapZoomIn(mapController!!)
            }

            if (itemId == 22) {
                mapZoomOut(mapController!!)
            }

            if (itemId == 3) {
                // getBarriers only launches the request, so drawRemoteBarriers draws the list
                // already held, not the response to this call.
                getBarriers()
                drawRemoteBarriers()
            }

            // 55 recentres on the user; contextRef must still hold a Context.
            if (itemId == 55) {
                initCurrentLocation(contextRef.get()!!)
            }

            // 444 flips the fence-icon visibility.
            if (itemId == 444) {
                _uiState.value.showFenceIcon.value = !_uiState.value.showFenceIcon.value
            }

            // 4 (polygon) and 44 (circle) show a localized help snackbar; their drawing is driven
            // by taps and touches while the mode stays active.
            if (itemId == 4) {//PolyFence
                showSnackBar(
                    StringResource.updateResources(contextRef.get()!!).resources
                        .getString(R.string.alert_polyfence), "help.txt"
                )
            }

            if (itemId == 44) {//PolyCircle

                showSnackBar(
                    StringResource.updateResources(contextRef.get()!!).resources
                        .getString(R.string.alert_polycircle), "help.txt"
                )
            }

            // 5 reframes on the stored device points. Two or more points are fitted in a box
            // enlarged by a scale of 1.5. One point is approached by animation at zoom 18. No
            // points means nothing happens.
            if (itemId == 5) {
                if (_uiState.value.listGeoPointForBoundingBox.isNotEmpty() && _uiState.value.listGeoPointForBoundingBox.size > 1) {
                    val bondingBox = BoundingBox.fromGeoPoints(_uiState.value.listGeoPointForBoundingBox)
                    map!!.zoomToBoundingBox(bondingBox.increaseByScale(1.5f), true)

                    initizlizeBondingBox = true

                } else if (_uiState.value.listGeoPointForBoundingBox.isNotEmpty() && _uiState.value.listGeoPointForBoundingBox.size == 1) {

                    // Also marks framing as done, so later refreshes leave the camera where it is.
                    if (_uiState.value.listGeoPointForBoundingBox.firstOrNull()?.latitude != null && _uiState.value.listGeoPointForBoundingBox.firstOrNull()?.longitude != null) {
                        mapController?.animateTo(
                            _uiState.value.listGeoPointForBoundingBox.firstOrNull(),
                            18.0,
                            null
                        )
                        initizlizeBondingBox = true
                    }
                }
            }
        }
    }

    /**
     * Sets the navigation flag to the given value; the UI reads and resets it.
     */
    fun navigateToNextActivity(boolean: Boolean) {
        _uiState.update {
            it.copy(
                navigateToNextActivity = boolean
            )
        }
    }

    /**
     * Only changes the layer name in the state; applying it to the MapView is done outside this
     * method.
     */
    fun changeMapLayer(mapName: String) {
        _uiState.update {
            it.copy(
                mapName = mapName
            )
        }
    }

    /**
     * Flips toggleZoomInMapScreen.
     */
    fun toggleExpandedMapScreen() {
        if (_uiState.value.toggleZoomInMapScreen) _uiState.update {
            it.copy(
                toggleZoomInMapScreen = false
            )

        } else _uiState.update {
            it.copy(
                toggleZoomInMapScreen = true
            )
        }
    }

    /**
     * Works from the map's live zoom, using 18.0 when there is no map. For example, 15.3 becomes
     * 16.3, which is stored and then applied. mapZoomOut subtracts 1 in the same way.
     */
    fun mapZoomIn(mapController: IMapController) {
        _uiState.update {
            it.copy(
                mapZoomLevel = (map?.zoomLevelDouble ?: 18.0) + 1.0
            )
        }
        mapController.zoomTo(_uiState.value.mapZoomLevel)
    }

    fun mapZoomOut(mapController: IMapController) {
        _uiState.update {
            it.copy(
                mapZoomLevel = (map?.zoomLevelDouble ?: 18.0) - 1.0
            )
        }
        mapController.zoomTo(_uiState.value.mapZoomLevel)
    }

    /**
     * Adds one vertex to the draft polygon. The shared polygon and the previous vertex dots are
     * removed, and a dot is placed only at the newest point. The outline is then redrawn through
     * every point collected so far.
     */
    fun drawLinearBarrier(geoPoint: GeoPoint, resources: Resources) {
        if (map != null && polygon != null) {

            map!!.overlays.remove(polygon)

            // Removes earlier vertex dots from the map, so at any time only the latest vertex has
            // a clickable dot.
            _uiState.value.listLocalMarkerLinearBarrier.forEach {
                map!!.overlays.remove(it)
            }
            _uiState.value.listLocalMarkerLinearBarrier.clear()

            val marker = Marker(map)
            marker.icon =
                resources.getDrawable(R.drawable.ic_baseline_lens_24, null)
            marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
            marker.position = GeoPoint(geoPoint)
            marker.id = "dote"
            // Tapping the dot opens the barrier form only once there are at least two points, so
            // the form does not open for a single vertex. The true return consumes the tap.
            marker.setOnMarkerClickListener { _marker: Marker?, _mapView: MapView? ->
                if (_uiState.value.listLocalGeoPointLinearBarrier.size > 1) {
                    toggleModalBottomSheet(type = "barrier")
                }
                true
            }

            _uiState.value.listLocalMarkerLinearBarrier.add(marker)

            // The point is appended to the same list the state holds, so the list is changed in
            // place before the copy.
            val listLocalGeoPointLinearBarrier = _uiState.value.listLocalGeoPointLinearBarrier
            listLocalGeoPointLinearBarrier.add(geoPoint)

            _uiState.update {
                it.copy(
                    listLocalGeoPointLinearBarrier = listLocalGeoPointLinearBarrier
                )
            }

            // Fixed draft colours and an empty title, so the draft looks the same whatever colour
            // the form holds.
            polygon!!.title = ""
            polygon!!.fillPaint.color = Color.parseColor("#80FFFFFF")
            polygon!!.outlinePaint.color = Color.parseColor("#23A7FF")
            polygon!!.outlinePaint.strokeWidth = 5.0f
            polygon!!.setPoints(_uiState.value.listLocalGeoPointLinearBarrier)

            map!!.overlays.add(polygon)
            map!!.invalidate()

            map!!.overlays.add(marker)
            map!!.invalidate()
        }
    }

    /**
     * The drag start is the centre and the distance to the drag end is the radius in meters. The
     * radius fields are cleared first and filled again only after the outline has been built.
     */
    fun drawCircleBarrier(startPoint: GeoPoint?, endPoint: GeoPoint?) {

        if (map != null && startPoint != null && endPoint != null) {

            _uiState.update {
                it.copy(
                    radiusInMeters = null,
                    radiusInPixels = null,
                )
            }


            // The metre radius comes from OsmCalculations.calculateDistance between the two
            // points.
            val distanceInMeters =
                OsmCalculations.calculateDistance(
                    startPoint,
                    endPoint
                )

            map?.let { mapView ->
                val startGeoPoint = startPoint


                // Calculate the center of the circle
                val centerGeoPoint = startGeoPoint

                // Calculate the radius in pixels using the map's projection
                val centerPixelPoint: Point =
                    mapView.projection.toPixels(centerGeoPoint, null)
                // Converts the metre radius to pixels at the current zoom. The stored
                // radiusInPixels therefore depends on the zoom level at drawing time.
                val radiusInPixelsN: Float =
                    mapView.projection.metersToPixels(
                        distanceInMeters.toFloat()
                    )


                // Create a list of GeoPoints to form the circle
                val points: MutableList<GeoPoint> = ArrayList()
                // 360 points, one per degree, traced around the centre in screen pixels. For
                // example, with a 100 px radius, i = 90 gives dx ≈ 0 and dy = 100, a point 100 px
                // below the centre because screen y grows downward.
                val numberOfPoints = 360
                val angleStep = 360.0 / numberOfPoints
                for (i in 0 until numberOfPoints) {
                    val angleInDegrees = i * angleStep
                    // Offsets are cut to whole pixels by toInt before each point is projected back
                    // to a GeoPoint.
                    val dx = radiusInPixelsN * cos(Math.toRadians(angleInDegrees))
                    val dy = radiusInPixelsN * sin(Math.toRadians(angleInDegrees))
                    val pixelPoint: Point = Point(
                        centerPixelPoint.x + dx.toInt(),
                        centerPixelPoint.y + dy.toInt()
                    )
                    val geoPoint =
                        mapView.projection.fromPixels(
                            pixelPoint.x,
                            pixelPoint.y
                        ) as GeoPoint
                    points.add(geoPoint)
                }

                // Add polygon overlay to the map
                if (polygon != null) {
                    map!!.overlays.remove(polygon)
                }

                polygon!!.fillPaint.color = Color.parseColor("#80FFFFFF")
                polygon!!.outlinePaint.color = Color.parseColor("#23A7FF")
                polygon!!.outlinePaint.strokeWidth = 5f
                polygon!!.points = points

                map!!.overlays.add(polygon)
                map!!.invalidate()


                // Stores both radii and the centre for the circle request sent by
                // submitPolyGunArea.
                _uiState.update {
                    it.copy(
                        radiusInMeters = distanceInMeters,
                        radiusInPixels = radiusInPixelsN.toDouble(),
                        centerGeoPointCircularBarrier = startPoint,
                    )
                }
            }
        }
    }

    /**
     * Animates the camera to the given point and zoom. It does nothing when there is no
     * controller.
     */
    fun mapMoveToTarget(targetLatitude: Double, targetLongitude: Double, zoomLevel: Double) {
        val targetGeoPoint = GeoPoint(targetLatitude, targetLongitude)

        mapController?.animateTo(targetGeoPoint, zoomLevel, null)
    }

    /**
     * Redraws device markers from listUpdatedGroupDevice inside a coroutine. It collects the
     * coordinates used for framing, chooses an icon per status and rotates it by the device
     * course. Tapping a marker refreshes that device alone. On the first run it also frames the
     * camera.
     */
    private fun addCarMarkerMap(
        mapView: MapView,
        mapController: IMapController?,
        resources: Resources,
        originalDrawable: Drawable?
    ) {

        viewModelScope.launch {

            val listOfPoint2 = mutableListOf<GeoPoint>()

            // Old device markers all share the id "MainPointMarker", so one removal clears the
            // previous round before redrawing.
            removeMarkerById("MainPointMarker")
            // Devices without data are skipped entirely. Devices with data but no coordinates
            // still get a marker, at 0.0/0.0, but are left out of the framing points.
            _uiState.value.listUpdatedGroupDevice.forEach { listDevicesResult ->
                if (listDevicesResult.devices.isNotEmpty()) {

                    listDevicesResult.devices.forEach { itList ->// take each element in list
                        try {
                            if (itList.data != null) {
                                if (itList.data?.location?.latitude != null && itList.data?.location?.longitude != null) {
                                    listOfPoint2.add(
                                        GeoPoint(
                                            itList.data?.location?.latitude!!.toDouble(),
                                            itList.data?.location?.longitude!!.toDouble()
                                        )
                                    )

                                    // The list is refilled after each device is added, so after
                                    // the loop it holds every device's coordinates, even when
                                    // framing already happened. Action 5 reads it.
                                    if (listOfPoint2.size >= 1) {

                                        _uiState.value.listGeoPointForBoundingBox.clear()
                                        _uiState.value.listGeoPointForBoundingBox.addAll(
                                            listOfPoint2
                                        )
                                    }
                                }

                                // Icon choice by status: gray for "no_data", "offline" and unknown
                                // values, yellow for "online_parked" and "online_idle", green for
                                // "online_moving". Each drawable is tinted with MULTIPLY.
                                val marker = Marker(mapView)

                                if (itList.data?.status?.name == "no_data") {

                                    val drawable = resources.getDrawable(
                                        R.drawable.marker_gray,
                                        null
                                    )

                                    drawable.setTintMode(PorterDuff.Mode.MULTIPLY)
                                    drawable.setTint(Color.GRAY)
                                    // The icon is rotated by the course in degrees. When the
                                    // course is null, let is skipped and the icon is set to null.
                                    marker.icon = itList.data?.course?.let {
                                        ImageController.rotateDrawable(
                                            resources,
                                            drawable,
                                            it.toFloat()
                                        )
                                    }

                                } else if (itList.data?.status?.name == "offline") {
                                    val drawable = resources.getDrawable(
                                        R.drawable.marker_gray,
                                        null
                                    )

                                    drawable.setTintMode(PorterDuff.Mode.MULTIPLY)
                                    drawable.setTint(Color.GRAY)
                                    marker.icon = itList.data?.course?.let {
                                        ImageController.rotateDrawable(
                                            resources,
                                            drawable,
                                            it.toFloat()
                                        )
                                    }
                                } else if (itList.data?.status?.name == "online_parked") {
                                    val drawable = resources.getDrawable(
                                        R.drawable.marker_yellow,
                                        null
                                    )

                                    drawable.setTintMode(PorterDuff.Mode.MULTIPLY)
                                    drawable.setTint(Color.YELLOW)
                                    marker.icon =
                                        itList.data?.course?.let {
                                            ImageController.rotateDrawable(
                                                resources,
                                                drawable,
                                                it.toFloat()
                                            )
                                        }

                                } else if (itList.data?.status?.name == "online_idle") {
                                    val drawable = resources.getDrawable(
                                        R.drawable.marker_yellow,
                                        null
                                    )

                                    drawable.setTintMode(PorterDuff.Mode.MULTIPLY)
                                    drawable.setTint(Color.YELLOW)
                                    marker.icon =
                                        itList.data?.course?.let {
                                            ImageController.rotateDrawable(
                                                resources,
                                                drawable,
                                                it.toFloat()
                                            )
                                        }
                                } else if (itList.data?.status?.name == "online_moving") {
                                    val drawable = resources.getDrawable(
                                        R.drawable.marker_green,
                                        null
                                    )

                                    drawable.setTintMode(PorterDuff.Mode.MULTIPLY)
                                    drawable.setTint(Color.GREEN)
                                    marker.icon =
                                        itList.data?.course?.let {
                                            ImageController.rotateDrawable(
                                                resources,
                                                drawable,
                                                it.toFloat()
                                            )
                                        }
                                } else {
                                    val drawable = resources.getDrawable(
                                        R.drawable.marker_gray,
                                        null
                                    )

                                    drawable.setTintMode(PorterDuff.Mode.MULTIPLY)
                                    drawable.setTint(Color.GRAY)
                                    marker.icon =
                                        itList.data?.course?.let {
                                            ImageController.rotateDrawable(
                                                resources,
                                                drawable,
                                                it.toFloat()
                                            )
                                        }

                                }

                                marker.title =
                                    itList.name
                                marker.id = "MainPointMarker"
                                // Missing coordinates fall back to 0.0, so such a marker sits at
                                // latitude 0, longitude 0.
                                marker.position = GeoPoint(
                                    itList.data?.location?.latitude ?: 0.0,
                                    itList.data?.location?.longitude ?: 0.0
                                )
                                marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
                                marker.infoWindow = null
                                // Returns true, so osmdroid does not run its default marker click
                                // behaviour. The tap clears the default text and refetches just
                                // this device's data.
                                marker.setOnMarkerClickListener { marker, mapView ->

                                    if (mapView != null) {

                                        viewModelScope.launch {
                                            clear()
                                            getDevices(itList.id.toString())
                                        }

                                    }
                                    return@setOnMarkerClickListener true
                                }

                                map!!.overlays.add(marker)
                                mapView.invalidate() // Refresh map
                            }
                        } catch (e: Exception) {
                            // A failure is logged and the loop continues, so one malformed device
                            // does not stop the remaining markers.
                            Log.e("EXCEPTION", "Marker for device ${itList.id} not added", e)
                        }
                    }

                }


            }





            // Calculate the bounding box that includes all markers
            if (!initizlizeBondingBox && listOfPoint2.size > 1) {

                // Framing happens once: two or more points are fitted in a box enlarged by a scale
                // of 1.5. One point is approached by animation at zoom 18. With no points the flag
                // stays false, so a later refresh tries again.
                _uiState.value.listGeoPointForBoundingBox.clear()
                _uiState.value.listGeoPointForBoundingBox.addAll(
                    listOfPoint2
                )

                val boundingBox = BoundingBox.fromGeoPoints(
                    _uiState.value.listGeoPointForBoundingBox
                )
                map!!.zoomToBoundingBox(
                    boundingBox.increaseByScale(1.5f),
                    true
                )

                initizlizeBondingBox = true
            } else if (!initizlizeBondingBox && listOfPoint2.size == 1) {

                // A single device is approached by animation instead of a box fit, because
                // BoundingBox.fromGeoPoints around one point has no extent.
                _uiState.value.listGeoPointForBoundingBox.clear()
                _uiState.value.listGeoPointForBoundingBox.addAll(
                    listOfPoint2
                )


                mapController?.animateTo(
                    _uiState.value.listGeoPointForBoundingBox.firstOrNull(),
                    18.0,
                    null
                )

                initizlizeBondingBox = true
            }
        }
    }


    /**
     * Removes the shared draft polygon, every Polygon and Polyline overlay (which includes drawn
     * remote barriers), and the tracked label and circle overlays. It then empties the tracking
     * lists and the draft points. Markers are left on the map. It does nothing when there is no
     * map, and exceptions are only logged.
     */
    fun removeAllMapOverly() {
        try {
            map?.let {

                it.overlays.remove(polygon)

                // Removal by type also catches barrier polygons, which are not tracked in any
                // list.
                it.overlays.removeAll { overlay -> overlay is Polygon }

                it.overlays.removeAll { overlay -> overlay is Polyline }

                _uiState.value.listTextOverlay.forEach { text ->

                    map!!.overlays.remove(text)
                }

                _uiState.value.listCircleOverlay.forEach { marker ->

                    map!!.overlays.remove(marker)

                }

                map!!.invalidate()

                // Lists are emptied after the overlays are removed, so nothing tracked is left on
                // the map.
                _uiState.value.listTextOverlay.clear()

                _uiState.value.listCircleOverlay.clear()

                _uiState.value.listLocalGeoPointLinearBarrier.clear()

                _uiState.value.listLocalMarkerLinearBarrier.clear()
            }

        } catch (ex: Exception) {
            Log.i("EXCEPTIONLOG", ex.toString())
        }
    }

    /**
     * Removes every Marker with the given id and redraws. It requires map to be set because of
     * map!!.
     */
    private fun removeMarkerById(markerId: String) {

        map!!.overlays.removeAll { overlay ->
            if (overlay is Marker) {
                overlay.id == markerId
            } else {
                false
            }
        }

        map?.invalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun mapTouchListener() {

        // Only in circle mode (44) are touches consumed. The map then does not pan while the user
        // drags out a circle. In every other mode the touch goes to the map as usual.
        map?.setOnTouchListener { _, event ->
            if (_uiState.value.activeButtonMapController == 44) {
                handleTouchEventForDrawBarrier(event)
                true
            } else {
                false
            }
        }
    }

    /**
     * Press sets the circle centre. Each move recomputes the circle to the finger. Release draws
     * the final circle and opens the barrier form.
     */
    private fun handleTouchEventForDrawBarrier(event: MotionEvent) {
        when (event.action) {
            // Pixel coordinates are truncated to Int and converted through the current map
            // projection.
            MotionEvent.ACTION_DOWN ->
            // Start drawing: Set the drawing flag and store the initial touch position
            {
                isDrawingCircleBarrier = true
                startPointCircleBarrier =
                    GeoPoint(
                        map?.projection?.fromPixels(
                            event.x.toInt(),
                            event.y.toInt(),
                        ),
                    )
            }

            // Every move event rebuilds the full 360-point outline.
            MotionEvent.ACTION_MOVE -> {
                // Continue drawing: Update the ending point of the circle and redraw
                endPointCircleBarrier =
                    GeoPoint(
                        map?.projection?.fromPixels(
                            event.x.toInt(),
                            event.y.toInt(),
                        ),
                    )
                drawCircleBarrier(startPointCircleBarrier, endPointCircleBarrier)
            }

            // A tap that releases on the same point as the press opens no form.
            MotionEvent.ACTION_UP -> {
                // Stop drawing: Clear the drawing flag and finalize the ending point of the circle
                isDrawingCircleBarrier = false
                endPointCircleBarrier =
                    GeoPoint(
                        map?.projection?.fromPixels(
                            event.x.toInt(),
                            event.y.toInt(),
                        ),
                    )

                // The comparison is done on GeoPoint values.
                if (startPointCircleBarrier != endPointCircleBarrier) {
                    // Draw the circle with the final points
                    drawCircleBarrier(startPointCircleBarrier, endPointCircleBarrier)

                    toggleModalBottomSheet("barrier")
                }
            }
        }
    }

    /**
     * In polygon mode (4) each confirmed tap adds a vertex, but only while Resources are still
     * available. In other modes a tap closes open info windows. It returns true in every case, so
     * the tap is always consumed.
     */
    override fun singleTapConfirmedHelper(p: GeoPoint?): Boolean {
        if (_uiState.value.activeButtonMapController == 4) {
            if (p != null) {
                val (latitude, longitude) =
                    Pair(
                        p.latitude,
                        p.longitude,
                    )
                if (resources?.get() != null) {
                    val tapPoint =
                        GeoPoint(
                            latitude,
                            longitude,
                        )
                    drawLinearBarrier(
                        tapPoint,
                        resources?.get()!!,
                    )
                }
            }
        } else {
            // Runs in every mode other than 4, including when p is null.
            InfoWindow.closeAllInfoWindowsOn(map)
        }
        return true
    }

    /**
     * Only logs the pressed coordinates and consumes the long press.
     */
    override fun longPressHelper(p: GeoPoint?): Boolean {
        p?.let {
            Log.i(
                "LATLANG",
                "${
                    it.latitude
                },${
                it.longitude
                }",
            )
        }
        return true
    }

    /**
     * Submits the barrier form. An empty name only shows an error. Otherwise the form is sent as
     * an edit, a new circle or a new polygon, and the form, mode, sheet and draft overlays are
     * then reset.
     */
    fun submitPolyGunArea() {
        // The form holders are cast to String, so each is expected to hold a String here.
        val id = _uiState.value.idBarrier.value as String
        val name = _uiState.value.nameBarrier.value as String
        val desc = _uiState.value.descriptionBarrier.value as String
        val hexColor: String = _uiState.value.hexColor.value as String

        Log.i("SADJHSAKJDKLXZZX", hexColor)

        // With an empty name nothing is reset, so the user can fix the name and submit again.
        if (name.isEmpty()) {
            showSnackBar(
                StringResource
                    .updateResources(
                        contextRef.get()!!,
                    ).resources
                    .getString(
                        R.string.enter_geofence_name,
                    ),
                "error",
            )
        } else {
            // Edits need both a loaded model and a non-empty id. Edits send only colour, name and
            // description, never geometry.
            if (_uiState.value.editableBarrierModel != null && id.isNotEmpty()) {
                editBarriers(
                    idBarrier = id,
                    editFences =
                    EditBarrierRequest(
                        color = ColorController.removeHashFromColorCode(
                            hexColor
                        ),
                        description = desc,
                        name = name,
                    ),
                )
            } else {
                // Mode 44 means the circle gesture filled the centre and radii. Any value still
                // missing is sent as 0.0.
                if (_uiState.value.activeButtonMapController == 44) {
                    addDrawCircleBarrier(
                        DrawCirclePolygonRequest(
                            color = ColorController.removeHashFromColorCode(
                                hexColor
                            ),
                            description = desc,
                            name = name,
                            lat = _uiState.value.centerGeoPointCircularBarrier?.latitude ?: 0.0,
                            lng = _uiState.value.centerGeoPointCircularBarrier?.longitude ?: 0.0,
                            radius = _uiState.value.radiusInPixels ?: 0.0,
                            radiusinmeters = _uiState.value.radiusInMeters ?: 0.0,
                        ),
                    )

                } else {
                    // Polygon vertices are closed by repeating the first point. For example, taps
                    // A, B, C give A, B, C, A. With no vertices an error snackbar is shown
                    // instead.
                    if (uiState.value.listLocalGeoPointLinearBarrier.isNotEmpty()) {
                        val arrayList = ArrayList<Coordinates>()

                        uiState.value.listLocalGeoPointLinearBarrier.forEach { point ->
                            arrayList.add(Coordinates(point.latitude, point.longitude))
                        }

                        // Close the polygon by repeating the first point
                        arrayList.add(arrayList[0])

                        addDrawPolygonBarrier(
                            DrawPolygonRequest(
                                color = ColorController.removeHashFromColorCode(
                                    hexColor
                                ),
                                description = desc,
                                name = name,
                                coordinates = arrayList,
                            ),
                        )
                    } else {
                        // This branch does not return early: the form and mode are still reset
                        // below.
                        showSnackBar(
                            StringResource
                                .updateResources(
                                    contextRef.get()!!,
                                ).resources
                                .getString(
                                    R.string.data_processing_error,
                                ),
                            "error",
                        )
                    }
                }
            }
            // The request objects are built before this reset, so clearing the form does not
            // affect what is sent. activeButtonMapController(-1) sets the mode to -1 through its
            // else branch.
            clearBarrierData()
            activeButtonMapController(-1)
            toggleModalBottomSheet(null)
            removeAllMapOverly()
        }
    }

    /**
     * Drops the editable model and empties the form. The colour resets to black, formatted by
     * ColorController.intColorToHexColor.
     */
    fun clearBarrierData() {
        _uiState.update { state ->
            state.copy(
                editableBarrierModel = null,
            )
        }
        _uiState.value.idBarrier.value = ""
        _uiState.value.nameBarrier.value = ""
        _uiState.value.descriptionBarrier.value = ""
        _uiState.value.hexColor.value =
            ColorController.intColorToHexColor(Color.parseColor("#000000"))
    }

    /**
     * Fetches device geofence assignments after a barrier is added. The response goes to
     * GeoFenceResponseCollector.
     */
    private fun getGeoFenceDevice() {
        viewModelScope.launch(Dispatchers.IO) {
            remoteDevicesRepository.fenceDevice(_uiState.value.userId.toString())
                .collect(GeoFenceResponseCollector(this@MonitorScreenViewMode))
        }
    }

    /**
     * Launches one edit request per device in listDevices. All requests carry the same geofence
     * list, copied inside each coroutine. The sheet is toggled once the last request has been
     * launched, without waiting for any to finish. An empty device list toggles nothing.
     */
    fun editGeoFenceDevices() {
        val length = _uiState.value.listDevices.size
        var counter = 0
        _uiState.value.listDevices.forEach { devices ->

            viewModelScope.launch(Dispatchers.IO) {
                // Copies the shared list so the request is not affected if the list changes while
                // this coroutine runs.
                val geofences = ArrayList(
                    _uiState.value.listRequestEditGeoFence.toList()
                )
                val editFence = EditGeoFenceRequest(geofences)

                geofences.forEach {
                    Log.i(
                        "editGeoFenceDevices",
                        "${
                        it.enter
                        }--${
                        it.exit
                        }--${
                        it.id
                        }--"
                    )
                }

                remoteDevicesRepository.editFenceDevice(
                    devices.id.toString(), editFence
                ).collect(EditGeoFenceDevicesCollector<Any>(this@MonitorScreenViewMode))

            }

            // Counts launches, not completions.
            counter += 1
            if (length == counter) {
                toggleModalBottomSheet(null)
            }
        }
    }





    /**
     * [infoListDevices] contains all the information about the device that used to
     * initialized the info windows.
     *
     * @param device [ListDevices] jsonObject that contains every feature of devices.
     */
    fun devicesInfoWindows(
        device: ListDevices
    ) {

        // A new state holder replaces the old one here. Readers must take infoListDevices from the
        // current state value to see it.
        _uiState.value.infoListDevices = mutableStateOf(device)
        // Coordinates go through NumberController.roundDoubleNumber6Digit and are joined with a
        // comma. A missing value shows as 0.0.
        _uiState.value.infoCoordinatesDevices.value =
            "${NumberController.roundDoubleNumber6Digit(device.data?.location?.latitude ?: 0.0)},${
                NumberController.roundDoubleNumber6Digit(
                    device.data?.location?.longitude ?: 0.0
                )
            }"
        _uiState.value.infoDeviceName.value = "${device.name}"
        _uiState.value.infoDeviceIme.value = "${device.imei}"
        // Timestamps go through CalenderController.convertGregorianDateToPersian. A missing
        // timestamp is passed as an empty string.
        _uiState.value.infoDevicesLastConnection.value = CalenderController.convertGregorianDateToPersian(
            device.data?.connected_at ?: "", true
        )
        _uiState.value.infoDevicesLastPosition.value = CalenderController.convertGregorianDateToPersian(
            device.data?.fixed_at ?: "", true
        )
        // The address and speed are filled asynchronously, while the status text is set before
        // this method returns.
        addressConverter(device)
        infoSetTimeOrSpeed(device)
        infoDeviceStatus()


    }

    /**
     * [addressConverter] takes the latitude and longitude of the device and converts them to
     * address by sending the coordinates to the api.
    *
     * @param device [ListDevices] jsonObject that contains every feature of devices.
     */
    private fun addressConverter(
        device: ListDevices
    ) {
        // Coordinates are sent as text, so a missing latitude or longitude is sent as "null".
        viewModelScope.launch(Dispatchers.IO) {

            remoteDevicesRepository.getAddress(
                device.data?.location?.latitude.toString(),
                device.data?.location?.longitude.toString()

            ).collect(AddressConverterCollector<Any>(this@MonitorScreenViewMode))
        }
    }

    /**
     *  A method that is used to open all navigation applications that user
     *  has in their phones to be used for transferring to different position
     *  that user want.
     *
     * @see IntentController.intentToAllNavigationApplication
     */
    fun infoIntentToAllNavigationApplication() {

        // Requires map to be set because of map!!. A missing latitude is passed as the text
        // "null", while a missing longitude is passed as null, because of the differing safe
        // calls.
        IntentController.intentToAllNavigationApplication(
            map!!.context,
            _uiState.value.infoListDevices.value?.data?.location?.latitude
                .toString(),
            _uiState.value.infoListDevices.value?.data?.location?.longitude?.toString()
        )

    }


    /**
     * [infoMyLocation] moves the map to the location of the selected device
     * and toggles the bottom sheet.
     */
    fun infoMyLocation() {


        // A device without a location sends the camera to 0.0/0.0. The zoom is 18, matching
        // single-device framing.
        val latitude = _uiState.value.infoListDevices.value?.data?.location?.latitude
        val longitude = _uiState.value.infoListDevices.value?.data?.location?.longitude
        map?.controller?.animateTo(
            GeoPoint(
                latitude ?: 0.0,
                longitude ?: 0.0
            ), 18.0, null
        )

        // Toggles, not closes, the sheet, so it depends on the sheet being open when this runs.
        toggleModalBottomSheet(null)



    }


    /**
     * [infoDeviceStatus] sets the status of devices using name.
     */
    fun infoDeviceStatus() {


        // Maps the status to a localized label through the map's Context. Without a map the text
        // becomes "null". Unknown statuses show the offline label.
        when (_uiState.value.infoListDevices.value?.data?.status?.name) {

            "offline" -> {
                _uiState.value.infoDevicesStatus.value = "${
                    map?.context?.getString(
                        R.string.offline
                    )
                }"
            }
            "online_moving" -> {
                _uiState.value.infoDevicesStatus.value = "${
                    map?.context?.getString(
                        R.string.moving
                    )
                }"
            }
            "online_parked" -> {
                _uiState.value.infoDevicesStatus.value = "${
                    map?.context?.getString(
                        R.string.parked
                    )
                }"
            }
            "online_idle" -> {
                _uiState.value.infoDevicesStatus.value = "${
                    map?.context?.getString(
                        R.string.online_idle
                    )
                }"
            }
            "no_data" -> {
                _uiState.value.infoDevicesStatus.value = "${
                    map?.context?.getString(
                        R.string.no_data
                    )
                }"
            }
            else -> {
                _uiState.value.infoDevicesStatus.value = "${
                    map?.context?.getString(
                        R.string.offline
                    )
                }"
            }
        }
    }

    /**
     * [infoSetTimeOrSpeed] sets the speed text of the device with the
     * distance unit chosen in the user's settings.
     *
     * @param device [ListDevices]
     */
    fun infoSetTimeOrSpeed(
        device: ListDevices
    ) {

        // Runs on the IO dispatcher, so the speed text appears after this method has returned.
        viewModelScope.launch(Dispatchers.IO) {
            var unit = "km"
            var measure = ""

            /**
             * check the user was logging
             */
            if (dataStore.userModel() != null) {

                // The unit comes from the stored user settings and stays "km" when none is set.
                val userSetting: ProfileResult? = dataStore.userModel()?.firstOrNull()
                unit = userSetting?.settings?.units?.distance ?: unit
            }

            // toInt truncates, so 42.9 becomes 42. A missing speed prints as "null".
            val speed = device.data?.speed?.toInt()
            measure = when (unit) {
                "mi" -> "mph"
                "nmi" -> "knot"
                else -> "km/h"
            }


            // mi gives mph, nmi gives knot, and any other unit gives km/h. For example, speed 42
            // with "mi" yields " 42 mph ".
            _uiState.value.infoDevicesTimeOrSpeed.value = " $speed ${measure} "

            Log.i("SAKDJGSAHCXZCSADWUD", unit)
        }

    }


}
