/*
 * Shows a tracked device's recorded history on an osmdroid MapView and lets the user replay it.
 * The flow is: pick a device and a date range, fetch the history, turn the points into overlays,
 * then step a marker along them. Screen state lives in one MutableStateFlow of
 * HistoryScreenUiState; several of its lists and value holders are changed in place. Playback
 * position, speed and time have their own flows. Network calls run on Dispatchers.IO and pass
 * their flows to collector classes that call the result methods here, which update state and
 * redraw. Each overlay carries an id such as "PolyLine", "Stops" or "Navigate", so each toggle
 * removes only its own set; the drawing methods need initializeData to have bound a map first.
 */
package com.seltenix.asanservice.ui.screen.base.history

import android.content.Context
import android.content.res.Resources
import android.graphics.DashPathEffect
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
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
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.model.address.AddressModel
import com.seltenix.asanservice.data.model.devices_list.ListDevicesModel
import com.seltenix.asanservice.data.model.history.DevicesHistoryModel
import com.seltenix.asanservice.data.model.history.alerts.Alerts
import com.seltenix.asanservice.data.model.history.coordinates.CoordinatesDetails
import com.seltenix.asanservice.data.model.history.routing.RoutingModel
import com.seltenix.asanservice.data.model.history.stops.Stops
import com.seltenix.asanservice.data.model.profile.ProfileModel
import com.seltenix.asanservice.data.repository.devices.RemoteDevicesRepository
import com.seltenix.asanservice.data.repository.history.RemoteHistoryRepository
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository
import com.seltenix.asanservice.ui.component.osm.AlertInfoWindows
import com.seltenix.asanservice.ui.component.osm.StopInfoWindow
import com.seltenix.asanservice.utils.app.ColorController
import com.seltenix.asanservice.utils.calender.CalenderController
import com.seltenix.asanservice.utils.osm.CustomRadiusMarkerCluster
import com.seltenix.asanservice.utils.time.TimeController
import com.seltenix.asanservice.utils.time.TimeConverter
import dagger.hilt.android.lifecycle.HiltViewModel
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.osmdroid.api.IMapController
import org.osmdroid.bonuspack.clustering.RadiusMarkerClusterer
import org.osmdroid.bonuspack.utils.BonusPackHelper
import org.osmdroid.events.MapEventsReceiver
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.MapEventsOverlay
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.OverlayWithIW
import org.osmdroid.views.overlay.Polygon
import org.osmdroid.views.overlay.Polyline
import org.osmdroid.views.overlay.infowindow.InfoWindow

/**
 * The ViewModel is its own MapEventsReceiver, so the MapEventsOverlay it adds routes map taps to
 * singleTapConfirmedHelper. The context is held weakly, and the methods that call
 * contextRef.get()!! throw once that context is gone.
 */
@HiltViewModel
class HistoryScreenViewModel @Inject constructor(
    val contextRef: WeakReference<Context>,
    private val userRepository: RemoteUserRepository,
    val remoteHistoryRepository: RemoteHistoryRepository,
    private val remoteDevicesRepository: RemoteDevicesRepository,
    val dataStore: DataStoreController,
) : ViewModel(), MapEventsReceiver {
    /**
     * Kotlin runs this block before the property initializers declared below it. Neither call
     * reads _uiState synchronously: userSettings reads it only after its one-second delay, and
     * getDevices only inside an IO coroutine.
     */
    init {
        userSettings()
        getDevices( null)
    }

    /**
     * Fields such as listPolyLine, distanceUnit and showBottomSheet are changed in place. Those
     * writes keep the same state object, so the flow emits nothing for them; only copy() updates
     * reach collectors of uiState.
     */
    private val _uiState = MutableStateFlow(HistoryScreenUiState())
    val uiState: StateFlow<HistoryScreenUiState> = _uiState.asStateFlow()

    /**
     * showSnackBar shows messages through this host; the state flags in _uiState are kept beside
     * it.
     */
    val snackBarHostState = SnackbarHostState()

    /**
     * initializeData binds these. The toggle and drawing methods dereference map with !!, so
     * calling them before binding throws.
     */
    var map: MapView? = null
    var mapController: IMapController? = null
    var polygon: Polygon? = null
    private var resources: WeakReference<Resources>? = null
    private var networkRequestJob: Job? = null

    /**
     * Set on the first initializeData call, so the one-time loading there runs once per ViewModel.
     */
    var initialized = false

    /**
     * Holds the playback position as an index into listPolyLine, stored as a float for the slider.
     * startNavigationAnimation resumes from its integer part.
     */
    private val _animationProgress = MutableStateFlow(0f)
    val animationProgressFlow: StateFlow<Float> = _animationProgress.asStateFlow()

    /**
     * Speed of the point under the playback marker, as whole units; mapMarkerNavigateToLocation
     * writes it.
     */
    private val _pointSpeed = MutableStateFlow("")
    val pointSpeed: StateFlow<String> = _pointSpeed.asStateFlow()

    /**
     * Persian-formatted fix time of the point under the playback marker; it changes together with
     * pointSpeed.
     */
    private val _pointDate = MutableStateFlow("")
    val pointDate: StateFlow<String> = _pointDate.asStateFlow()

    /**
     * Created by mapMarkerDotePoint. showDote(false) takes it off the map and sets it back to
     * null.
     */
    var clusterer: CustomRadiusMarkerCluster? = null

    /**
     * The scaffold sheet starts expanded, and its hidden state is skipped, so the sheet cannot be
     * hidden completely.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    val bottomSheetScaffoldState = BottomSheetScaffoldState(
        bottomSheetState = SheetState(
            skipPartiallyExpanded = false,
            initialValue = SheetValue.Expanded,
            skipHiddenState = true
        ), snackbarHostState = androidx.compose.material3.SnackbarHostState()
    )

    private val customInterpolator: Interpolator = AccelerateDecelerateInterpolator()

    /**
     * Holds the running playback coroutine, so a new start cancels the previous loop instead of
     * running two loops at once.
     */
    private var navigationAnimationJob: Job? = null

    /**
     * The stored flag means the bottom bar is hidden, so hiding writes true and showing writes
     * false.
     */
    fun hideBottomBar() {
        viewModelScope.launch {
            dataStore.setBooleanPreferences(
                DataStoreController.SHAREDPREF_KEY_BOTTOM_BAR,
                true
            )
        }
    }

    fun showBottomBar() {
        viewModelScope.launch {
            dataStore.setBooleanPreferences(
                DataStoreController.SHAREDPREF_KEY_BOTTOM_BAR,
                false
            )
        }
    }

    /**
     * The UI reads this flag; activeButtonMapController(200) sets it to true.
     */
    fun navigateToNextActivity(isClick: Boolean) {
        _uiState.update {
            it.copy(
                navigateToNextActivity = isClick
            )
        }
    }

    /**
     * After a one-second wait, the stored user's map setting becomes both the active layer key and
     * the map name. If the setting is missing, toString() turns it into the text "null". first()
     * throws if the user flow ends without a value. The distance unit falls back to "km".
     */
    fun userSettings() {
        viewModelScope.launch {
            delay(1000)
            activeMapLayer(dataStore.userModel().first()?.settings?.map.toString())
            changeMapLayer(dataStore.userModel().first()?.settings?.map.toString())
            _uiState.value.distanceUnit.value = dataStore.userModel().firstOrNull()?.settings?.units?.distance ?: "km"

        }
    }

    fun activeMapLayer(value: String) {
        _uiState.update {
            it.copy(activeItemMapLayer = value)
        }
    }

    /**
     * Compose state that getDevicesHistory and getMapReverseGeoLocation set to loading.
     * getDevicesHistory and getMapSnapRouting set it to an error when the device or dates are
     * missing.
     */
    var historyApiStatus: HistoryApiStatus by mutableStateOf(HistoryApiStatus.Idle)


    /**
     * Only the first call loads data. A later call with a different MapView rebinds the stored
     * map and controller to it.
     */
    fun initializeData(mapView: MapView, mapController: IMapController?, polygon: Polygon, type: String, resources: Resources, originalDrawable: Drawable) {
        // The first call also repeats the userSettings and getDevices calls made in init. It
        // selects tab 0 and fills today's range, so a search is ready without any input.
        if (!initialized) {
            initialized = true
            this.map = mapView
            this.mapController = mapController
            this.polygon = polygon
            this.resources = WeakReference(resources)
            userSettings()
            initializeMap(mapView, mapController)
            getDevices(null)
            drawableMonitorDeviceStatusTabManagement(0)
            fillDateAutomatically("today")
        } else if (this.map !== mapView) {
            this.map = mapView
            this.mapController = mapController
            this.polygon = polygon
            this.resources = WeakReference(resources)
            initializeMap(mapView, mapController)
        }
    }

    /**
     * Hides the built-in zoom buttons and limits zoom to 5..20. It centers on the zoom and start
     * point kept in state, so a rebound view opens where the state says. It adds the event overlay
     * that makes taps close info windows.
     */
    private fun initializeMap(map: MapView, mapController: IMapController?) {
        map.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
        map.maxZoomLevel = 20.0
        map.minZoomLevel = 5.0
        mapController?.setZoom(_uiState.value.mapZoomLevel)
        mapController?.setCenter(GeoPoint(_uiState.value.initializePointMap))
        val mapEventsReceiver = this
        map.overlays.add(MapEventsOverlay(mapEventsReceiver))
        map.overlays.add(MapEventsOverlay(mapEventsReceiver))
        // Turns on pinch zoom and rotation gestures, since the zoom buttons are hidden.
        map.setMultiTouchControls(true)
    }

    /**
     * Sets the sheet type (null becomes "") and then flips visibility. Calling again while the
     * sheet is open closes it whatever type is passed.
     */
    fun toggleModalBottomSheet(type: String?) {
        _uiState.value.typeOfBottomSheet.value = type.orEmpty()
        _uiState.value.showBottomSheet.value = !_uiState.value.showBottomSheet.value
    }

    /**
     * "primary" is the search sheet and "secondary" is the result sheet, as showBottomSheetSDate
     * maps them; resultDeviceHistory switches to "secondary".
     */
    fun changeTypeOfBottomSheetScaffold(type: String) {
        _uiState.value.typeOfScaffoldBottomSheet.value = type
    }

    /**
     * StateFlow skips a value equal to the current one. When the flag is already true, it is first
     * set to false so that setting it to true again is seen as a new close event.
     */
    fun closeDrawableMenu() {
        if (_uiState.value.closeDrawableMenu) {
            _uiState.update {
                it.copy(closeDrawableMenu = false)
            }
        }
        _uiState.update {
            it.copy(closeDrawableMenu = true)
        }
    }

    /**
     * -1 means no preset range tab. clearData and the searchDate setter use it, while
     * initializeData pairs 0 with today's range.
     */
    fun drawableMonitorDeviceStatusTabManagement(tabNumber: Int) {
        _uiState.update {
            it.copy(tabIndexDrawableMonitorDeviceStatus = tabNumber)
        }
    }

    /**
     * showSnackbar suspends until the snackbar is dismissed, so it runs in its own coroutine. The
     * status string goes in as the action label: an HTTP code from the result methods, or "-1"
     * when no device or time is selected.
     */
    fun showSnackBar(
        message: String,
        status: String,
    ) {
        viewModelScope.launch {
            snackBarHostState.showSnackbar(
                message = message,
                actionLabel = status
            )
        }
        _uiState.update {
            it.copy(
                status = status, message = message, showSnackBar = true
            )
        }
    }

    /**
     * Only resets the state flags. A snackbar already showing through snackBarHostState is not
     * dismissed here.
     */
    fun hideSnackBar() {
        _uiState.update {
            it.copy(
                showSnackBar = false, status = "", message = ""
            )
        }
    }

    /**
     * Opens the modal sheet with the "mapLayer" type rather than setting the showMapLayer flag.
     */
    fun showMapLayer() {
        toggleModalBottomSheet("mapLayer")
    }

    fun hideMapLayer() {
        _uiState.update {
            it.copy(showMapLayer = false)
        }
    }

    fun showMapController() {
        _uiState.update {
            it.copy(showMapController = true)
        }
    }

    fun hideMapController() {
        _uiState.update {
            it.copy(showMapController = false)
        }
    }

    /**
     * Each show* toggle follows one pattern: store the flag, then draw or remove overlays by id.
     * Polyline and Marker both extend OverlayWithIW, so removing "PolyLine" also drops the start
     * and end markers that carry that id.
     */
    fun showPolyLine(isClick: Boolean) {
        _uiState.update {
            it.copy(showPolyLine = isClick)
        }

        if (isClick) {
            mapPolyLine()
        } else {
            map!!.overlays.removeAll { it is OverlayWithIW && it.id == "PolyLine" }
            map!!.invalidate()
        }
    }

    /**
     * Draws stops longer than 5 minutes. The comparison in mapMarkerStopPoint is strict, so a stop
     * of exactly 5 minutes is left out.
     */
    fun showStops(isClick: Boolean) {
        _uiState.update {
            it.copy(showStops = isClick)
        }

        if (isClick) {
            mapMarkerStopPoint(5)
        } else {
            map!!.overlays.removeAll { it is OverlayWithIW && it.id == "Stops" }
            map!!.invalidate()
        }
    }

    fun showAlert(isClick: Boolean) {
        _uiState.update {
            it.copy(showAlert = isClick)
        }

        if (isClick) {
            mapMarkerAlertPoint()
        } else {
            map!!.overlays.removeAll { it is OverlayWithIW && it.id == "Alert" }
            map!!.invalidate()
        }
    }

    /**
     * The dot markers sit inside the clusterer, which has no "Dote" id, so the cluster overlay is
     * removed by reference and by type before the field is cleared.
     */
    fun showDote(isClick: Boolean) {
        _uiState.update {
            it.copy(showDote = isClick)
        }
        if (isClick) {
            mapMarkerDotePoint()
        } else {
            map!!.overlays.removeAll { it is OverlayWithIW && it.id == "Dote" }
            map!!.overlays.remove(clusterer)
            map!!.overlays.removeAll { it is CustomRadiusMarkerCluster }
            clusterer = null
            map!!.invalidate()
        }
    }

    /**
     * The snapped route is a dashed polyline with the id "SnapMap"; it is drawn from
     * listMapSnapRouting.
     */
    fun showMapSnap(isClick: Boolean) {
        _uiState.update {
            it.copy(showMapSnap = isClick)
        }

        if (isClick) {
            mapSnapRoutingPolyLine()
        } else {
            map!!.overlays.removeAll { it is OverlayWithIW && it.id == "SnapMap" }
            map!!.invalidate()
        }
    }


    fun fillFromDate(fromDate: String) {
        _uiState.update {
            it.copy(fromDate = fromDate)
        }
    }

    fun fillToDate(toDate: String) {
        _uiState.update {
            it.copy(toDate = toDate)
        }
    }

    /**
     * The device id and name are always written together, so the selected name never belongs to a
     * different id.
     */
    fun fillDeviceIdAndName(deviceId: String, name: String) {
        _uiState.update {
            it.copy(
                deviceId = deviceId,
                deviceName = name
            )
        }
    }

    /*
     * Written by the result strip of the search sheet (ResultSearchManagement); each stands for
     * the state's own data.
     */

    /** The selected device's id; null or empty clears the selection. */
    var deviceIdValue: String?
        get() = _uiState.value.deviceId.ifEmpty { null }
        set(value) {
            // Setting an id keeps the current deviceName. For example, setting "12" while "Truck"
            // is selected leaves the name as "Truck".
            if (value.isNullOrEmpty()) clearDeviceSelected()
            else fillDeviceIdAndName(value, _uiState.value.deviceName)
        }

    /** The searched range; setting "" clears both ends and the date tab. */
    var searchDate: String
        get() = _uiState.value.fromDate
        set(value) {
            // Both ends of the range get the same string, and the getter returns only fromDate.
            // Tab -1 marks that no preset range applies.
            fillFromDate(value)
            fillToDate(value)
            drawableMonitorDeviceStatusTabManagement(-1)
        }

    /** true shows the "device or time not selected" message, false hides it. */
    var showToast: Boolean
        get() = _uiState.value.showSnackBar
        set(value) {
            // Fetches the localized message through the weakly held context, which must still
            // exist. "-1" is passed as the status, as getDevicesHistory does for a missing
            // selection.
            if (value) showSnackBar(
                StringResource.updateResources(contextRef.get()!!).resources.getString(R.string.device_or_time_not_selected),
                "-1"
            ) else hideSnackBar()
        }

    /** true shows the search sheet (device and dates), false the result sheet. */
    var showBottomSheetSDate: Boolean
        get() = _uiState.value.typeOfScaffoldBottomSheet.value == "primary"
        set(value) {
            // Only the scaffold sheet type changes; its expanded or collapsed position is left to
            // bottomSheetScaffoldState.
            changeTypeOfBottomSheetScaffold(if (value) "primary" else "secondary")
        }

    /** Set before [refreshing] changes: that refresh then clears the removed search from the map. */
    var refreshAfterRemoveQuery = false

    /**
     * Any assignment, null included, uses up a pending refreshAfterRemoveQuery. The flag is reset
     * before clearData, so only one refresh clears the map.
     */
    var refreshing: Boolean? = null
        set(value) {
            field = value
            if (refreshAfterRemoveQuery) {
                refreshAfterRemoveQuery = false
                clearData()
            }
        }

    /**
     * Dates are "<Persian date> HH:mm" strings. Any type other than "today", "yesterday" or
     * "lastWeek" leaves both dates unchanged.
     */
    fun fillDateAutomatically(type: String) {

        // Today runs from midnight to the current time. At 14:05 the range is "<today> 00:00" to
        // "<today> 14:05".
        if (type == "today") {
            Log.i(
                "ASDGJASDLZXCASDHJSAD",
                CalenderController.currentPersianDate + "--" + CalenderController.currentPersianDate + " FFFFFF"
            )
            _uiState.update {
                it.copy(
                    fromDate = CalenderController.currentPersianDate + " 00:00",
                    toDate = CalenderController.currentPersianDate + " " + TimeController.currentTime,
                )
            }

            Log.i(
                "ASDGJASDLZXCASDHJSAD",
                CalenderController.currentPersianDate + " 00:00" + "------------" + CalenderController.currentPersianDate + " " + TimeController.currentTime + " FFFFFF"
            )
        }
        // Yesterday covers the whole day, from 00:00 to 23:59.
        if (type == "yesterday") {
            _uiState.update {
                it.copy(
                    fromDate = CalenderController.yesterdayPersianDate + " 00:00",
                    toDate = CalenderController.yesterdayPersianDate + " 23:59",
                )
            }
        }
        // Runs from the lastWeek date at 00:00 to the end of today, so today is included in the
        // range.
        if (type == "lastWeek") {
            _uiState.update {
                it.copy(
                    fromDate = CalenderController.lastWeekPersianDate + " 00:00",
                    toDate = CalenderController.currentPersianDate + " 23:59",
                )
            }
        }
    }

    /**
     * The point lists are emptied in place first, then the dates, tab and stored result are reset
     * in a single copy. The device selection, controller and every overlay follow.
     * removeMapAllOverlay dereferences map, so a bound map is needed.
     */
    fun clearData() {
        _uiState.value.listPolyLine.clear()
        _uiState.value.listStopDevices.clear()
        _uiState.value.listAlertDevices.clear()
        _uiState.value.listDoteDevices.clear()
        _uiState.value.listMapSnapRouting.clear()
        _uiState.value.indexSelected.value = -1
        _uiState.update {
            it.copy(
                fromDate = "",
                toDate = "",
                tabIndexDrawableMonitorDeviceStatus = -1,
                devicesHistoryResult = null
            )
        }
        clearDeviceSelected()
        hideMapController()
        removeMapAllOverlay()
    }

    fun clearDeviceSelected() {
        // The default device text shown in the picker is cleared together with the id and name
        // fields.
        _uiState.value.defaultDevicesText.value = ""
        fillDeviceIdAndName("", "")
        _uiState.update {
            it.copy(
                deviceId = "",
                deviceName = "",
            )
        }
    }

    /**
     * Index 0 opens the map layer sheet, and index 200 sets the navigation flag; neither stays
     * highlighted, so both store -1. Any other index, for example 3, is stored and closes the
     * layer list.
     */
    fun activeButtonMapController(index: Int) {
        _uiState.update {
            it.copy(
                activeButtonMapController = if (index == 0 || index == 200) -1 else index
            )
        }

        if (index == 200) navigateToNextActivity(true)
        if (index == 0) showMapLayer() else hideMapLayer()
    }

    /** A layer picked in the map layer list becomes the active layer and the map's tiles. */
    fun mapLayerItemClick(key: String) {
        HistoryMapLayerAction(this, key).invoke()
    }

    /**
     * A null name is stored as the text "null", the same way userSettings passes a missing
     * setting.
     */
    fun changeMapLayer(mapName: String?) {
        _uiState.update {
            it.copy(
                mapName = mapName.toString()
            )
        }
    }

    /**
     * Flips the expanded map flag in one of two copy() calls.
     */
    fun toggleExpandedMapScreen() {
        if (_uiState.value.toggleZoomInMapScreen) {
            _uiState.update {
                it.copy(toggleZoomInMapScreen = false)
            }
        } else {
            _uiState.update {
                it.copy(toggleZoomInMapScreen = true)
            }
        }
    }

    /**
     * Zoom steps from the map's live zoom, not the stored level, so a pinch zoom is taken into
     * account. At 12.4 the target becomes 13.4; with no map bound it becomes 19.
     */
    fun mapZoomIn(mapController: IMapController) {
        _uiState.update {
            it.copy(mapZoomLevel = (map?.zoomLevelDouble ?: 18.0) + 1)
        }
        mapController.zoomTo(_uiState.value.mapZoomLevel)
    }

    /**
     * Mirrors mapZoomIn, stepping down by 1 from the live zoom, or from 18 when no map is bound.
     */
    fun mapZoomOut(mapController: IMapController) {
        _uiState.update {
            it.copy(mapZoomLevel = (map?.zoomLevelDouble ?: 18.0) - 1)
        }
        mapController.zoomTo(_uiState.value.mapZoomLevel)
    }

    /**
     * Draws only when a map and controller are bound and there are points. The start and end
     * markers then also move the viewport to the route.
     */
    fun mapPolyLine() {
        if (map != null && mapController != null && _uiState.value.listPolyLine.isNotEmpty()) {
            val polyline = Polyline().apply {
                outlinePaint.color = ColorController.hexColorToIntColor("#339AF0")
                id = "PolyLine"
                setPoints(_uiState.value.listPolyLine)
            }
            map!!.overlays.add(polyline)
            map!!.invalidate()
            mapMarkerStartAndEndPoint()
        }
    }

    /**
     * The overlay is built on the main thread because this method is reached from a result
     * callback whose thread is not fixed. The dash pattern is 10 px drawn and 10 px skipped.
     */
    fun mapSnapRoutingPolyLine() {
        if (map != null && mapController != null && _uiState.value.listMapSnapRouting.isNotEmpty()) {
            viewModelScope.launch(Dispatchers.Main) {
                val polyline = Polyline().apply {
                    outlinePaint.color = ColorController.hexColorToIntColor("#000000")
                    outlinePaint.pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
                    id = "SnapMap"
                    setPoints(_uiState.value.listMapSnapRouting)
                }
                map!!.overlays.add(polyline)
                map!!.invalidate()
            }
        }
    }


    /**
     * The start marker is anchored at bottom center and the end marker keeps the default anchor.
     * Neither has an info window, so tapping them opens nothing.
     */
    private fun mapMarkerStartAndEndPoint() {
        if (map != null && contextRef.get() != null && _uiState.value.listPolyLine.isNotEmpty()) {
            val context = contextRef.get()!!
            val markerStart = Marker(map).apply {
                id = "PolyLine"
                infoWindow = null
                position = _uiState.value.listPolyLine.first()
                setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
                icon = context.resources.getDrawable(R.drawable.start, null)
            }
            val markerEnd = Marker(map).apply {
                id = "PolyLine"
                infoWindow = null
                position = _uiState.value.listPolyLine.last()
                icon = context.resources.getDrawable(R.drawable.finish, null)
            }

            val listPolyLine = _uiState.value.listPolyLine.distinct()

            // One distinct point, for example a device that never moved, gives a zero-sized
            // bounding box. In that case the map animates to the point at zoom 18 instead.
            if (listPolyLine.size == 1) {
                map!!.overlays.apply {
                    add(markerStart)
                    add(markerEnd)
                }
                mapController?.animateTo(listPolyLine.first(), 18.0, null)
            } else {
                val boundingBox = BoundingBox.fromGeoPoints(listPolyLine)

                map!!.overlays.apply {
                    add(markerStart)
                    add(markerEnd)
                }
                // Scaling the box by 1.5 leaves a margin around the route, so the start and end
                // markers are not drawn on the screen edge.
                map!!.zoomToBoundingBox(boundingBox.increaseByScale(1.5f), true)
                map?.invalidate()
            }
        }
    }

    /**
     * Existing "Stops" markers are removed first, so a redraw does not stack copies. A stop is
     * kept when TimeConverter's minute value for its duration exceeds timeStops; a null duration
     * counts as 0.
     */
    fun mapMarkerStopPoint(timeStops: Int) {
        if (map != null && contextRef.get() != null && _uiState.value.listStopDevices.isNotEmpty()) {
            val context = contextRef.get()!!
            val stopDanger = context.resources.getDrawable(R.drawable.stop_danger, null)
            val stopWarning = context.resources.getDrawable(R.drawable.stop_warning, null)

            map!!.overlays.removeAll { it is OverlayWithIW && it.id == "Stops" }
            map!!.invalidate()

            viewModelScope.launch(Dispatchers.Main) {
                val listStopDevices = _uiState.value.listStopDevices.filter {
                    TimeConverter.secondsToMinutes(it.duration ?: 0) > timeStops
                }
                listStopDevices.forEach { stops ->
                    val markerStop = Marker(map).apply {
                        id = "Stops"
                        // The info window is built at click time for this stop. The handler
                        // centers the map on the marker and returns true, so the click is
                        // consumed.
                        setOnMarkerClickListener { marker, mapView ->
                            infoWindow = StopInfoWindow(map!!, stops, remoteHistoryRepository)
                            mapController!!.animateTo(position)
                            marker.showInfoWindow()
                            true
                        }
                        // A stop without a location is placed at 0,0.
                        position = GeoPoint(
                            stops.location?.latitude ?: 0.0,
                            stops.location?.longitude ?: 0.0
                        )
                        setAnchor(
                            Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM
                        )
                        // Stops of type "park" get the stop_danger icon; every other type gets
                        // stop_warning.
                        icon = if (stops.type == "park") {
                            stopDanger
                        } else {
                            stopWarning
                        }
                    }
                    map!!.overlays.add(markerStop)
                }
                map!!.invalidate()
            }
        }
    }

    /**
     * Every alert marker shares one drawable. Each builds its AlertInfoWindows only when clicked
     * and centers the map on itself.
     */
    fun mapMarkerAlertPoint() {
        if (map != null && contextRef.get() != null && _uiState.value.listAlertDevices.isNotEmpty()) {
            val context = contextRef.get()!!
            val alertBackGroundDrawable = context.resources.getDrawable(R.drawable.alert, null)

            try {
                viewModelScope.launch(Dispatchers.Main) {
                    val listAlertDevices = _uiState.value.listAlertDevices
                    listAlertDevices.forEach { alerts ->
                        val markerAlert = Marker(map).apply {
                            id = "Alert"
                            setOnMarkerClickListener { marker, mapView ->
                                infoWindow = AlertInfoWindows(map!!, alerts, remoteHistoryRepository)
                                mapController!!.animateTo(position)
                                marker.showInfoWindow()
                                true
                            }
                            position = GeoPoint(
                                alerts.location?.latitude ?: 0.0, alerts.location?.longitude ?: 0.0
                            )
                            setAnchor(
                                Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM
                            )
                            icon = alertBackGroundDrawable
                        }
                        map!!.overlays.add(markerAlert)
                    }
                    map!!.invalidate()
                }
            } catch (_: Exception) {

            }
        }
    }

    fun mapMarkerDotePoint() {
        if (map != null && contextRef.get() != null && _uiState.value.listDoteDevices.isNotEmpty()) {
            val context = contextRef.get()!!

            // Points farther apart than the 400 px radius stay in separate clusters. Above zoom 14
            // the bonuspack clusterer shows the markers one by one.
            clusterer = CustomRadiusMarkerCluster(context)
            clusterer!!.setRadius(400)
            clusterer!!.setMaxClusteringZoomLevel(14)

            try {
                viewModelScope.launch(Dispatchers.Main) {
                    // isDoteLoading stays true while the markers are added; the UI can show
                    // progress for large point lists.
                    _uiState.update {
                        it.copy(isDoteLoading = true)
                    }

                    Log.i("SIZEOFPOINTDEVICES", _uiState.value.listDoteDevices.size.toString())

                    // Fill the clusterer with a marker for every recorded point
                    val addDotePointMarkers = async {
                        addDoteMarkers(context)
                    }
                    // The cluster overlay is added only after the markers are in it, so the map
                    // draws the finished set once.
                    addDotePointMarkers.await()
                    map!!.overlays.add(clusterer)
                    map!!.invalidate()

                    _uiState.update {
                        it.copy(isDoteLoading = false)
                    }
                }
            } catch (e: Exception) {
                Log.e("MAPMARKEREXCEPTION", e.toString())
            }
        }
    }

    /**
     * Runs on viewModelScope's main dispatcher, so the overlays change on the UI thread even when
     * the playback loop calls this from Dispatchers.Default.
     */
    fun mapMarkerNavigateToLocation(index: Int) {
        if (map != null && contextRef.get() != null && _uiState.value.listPolyLine.isNotEmpty()) {
            viewModelScope.launch {
                // Moves the navigation marker to the point at the given index
                val point = _uiState.value.listPolyLine.getOrNull(index) ?: return@launch
                // The speed and time shown under the slider follow the marker's point.
                _uiState.value.listCoordinatesDetails.getOrNull(index)?.let {
                    // Speed is cut to a whole number; 47.8 becomes "47". The lookup relies on
                    // listCoordinatesDetails sharing its indexes with listPolyLine.
                    _pointSpeed.value = (it.speed ?: 0.0).toInt().toString()
                    _pointDate.value = CalenderController.convertGregorianDateToPersian(it.fixedAt ?: "")
                }
                // The previous "Navigate" marker is removed first, so only one playback marker is
                // ever on the map.
                map!!.overlays.removeAll { it is OverlayWithIW && it.id == "Navigate" }
                val markerNavigate = Marker(map).apply {
                    id = "Navigate"
                    infoWindow = null
                    position = point
                    setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
                }
                map!!.overlays.add(markerNavigate)
                mapController?.animateTo(point)
                map!!.invalidate()
            }
        }
    }

    private fun interpolate(start: GeoPoint, end: GeoPoint, fraction: Float): GeoPoint {
        val lat = start.latitude + fraction * (end.latitude - start.latitude)
        val lon = start.longitude + fraction * (end.longitude - start.longitude)
        return GeoPoint(lat, lon)
    }

    /**
     * Does not start when there are no points or the progress is negative. The integer part of the
     * progress picks the first step, so a slider value of 40.7 resumes at point 40.
     */
    private fun startNavigationAnimation() {
        if (_uiState.value.listPolyLine.size >= 1 && _animationProgress.value.toInt() >= 0) {
            mapController?.setZoom(16.0)
            navigationAnimationJob?.cancel()
            navigationAnimationJob = viewModelScope.launch(Dispatchers.Default) {
                // Each step checks showAnimation, so a stop takes effect within one delay. For
                // example, 100 points from index 40 at 180 ms per step take about 60 × 180 ms =
                // 10.8 s.
                for (i in _animationProgress.value.toInt() until _uiState.value.listPolyLine.size) {
                    if (_uiState.value.showAnimation) {
                        mapMarkerNavigateToLocation(i)
                        // The last point turns playback off on the main dispatcher, so the next
                        // toggle restarts from the beginning.
                        if (i == _uiState.value.listPolyLine.size - 1) {
                            viewModelScope.launch(Dispatchers.Main) {
                                _uiState.update {
                                    it.copy(showAnimation = false)
                                }
                            }
                        }

                        _animationProgress.value = i.toFloat()
                        delay(_uiState.value.speedAnimation)
                    } else {
                        return@launch
                    }
                }
            }
        }
    }

    /**
     * Only stores the position. The marker moves when playback runs or when
     * mapMarkerNavigateToLocation is called.
     */
    fun changeNavigationAnimationProgress(position: Float) {
        _animationProgress.value = position
    }

    /**
     * The running loop sees the flag at its next step and ends; the job itself is not cancelled
     * here.
     */
    fun stopNavigationAnimation() {
        _uiState.update {
            it.copy(showAnimation = false)
        }
    }

    /**
     * The value is the delay in milliseconds between playback steps, so a larger value plays more
     * slowly.
     */
    fun speedNavigationAnimation(speed: Long) {
        _uiState.update {
            it.copy(speedAnimation = speed)
        }
    }

    /** Starts playback for true and stops it for false; a value equal to the current one does nothing. */
    fun setShowAnimation(value: Boolean) {
        if (value != _uiState.value.showAnimation) toggleNavigationAnimation()
    }

    /**
     * If playback stopped on the last point, it restarts from 0. With 50 points and progress 49,
     * the progress is reset before playing.
     */
    fun toggleNavigationAnimation() {
        if (_uiState.value.showAnimation) {
            _uiState.update {
                it.copy(showAnimation = false)
            }
        } else {
            if (_animationProgress.value.toInt() == _uiState.value.listPolyLine.size - 1) {
                _animationProgress.value = 0f
            }

            _uiState.update {
                it.copy(showAnimation = true)
            }
            startNavigationAnimation()
        }
    }

    /**
     * Clearing also drops the event overlay, so one MapEventsOverlay is added back so that taps
     * still close info windows.
     */
    fun removeMapAllOverlay() {
        map!!.overlays.clear()
        map?.overlays?.add(MapEventsOverlay(this))
        map?.invalidate()
    }

    /**
     * isUpdated true keeps devicesHistoryResult and sets activeMapSnap; false also drops
     * devicesHistoryResult. Both reset playback to the first point at 180 ms per step.
     */
    private fun resetMapController(isUpdated: Boolean) {
        // The point lists are emptied in place and playback returns to the first point before the
        // flags are reset in one copy.
        _uiState.value.listPolyLine.clear()
        _uiState.value.listDoteDevices.clear()
        _uiState.value.listAlertDevices.clear()
        _uiState.value.listStopDevices.clear()
        _uiState.value.listMapSnapRouting.clear()
        _animationProgress.value = 0f
        if (isUpdated) {
            _uiState.update {
                it.copy(
                    showMapController = false,
                    showPolyLine = true,
                    showAnimation = false,
                    showStops = false,
                    showAlert = false,
                    showDote = false,
                    activeMapSnap = true,
                    speedAnimation = 180
                )
            }
        } else {
            _uiState.update {
                it.copy(
                    showMapController = false,
                    showPolyLine = true,
                    showAnimation = false,
                    showStops = false,
                    showAlert = false,
                    showDote = false,
                    activeMapSnap = false,
                    devicesHistoryResult = null,
                    speedAnimation = 180
                )
            }
        }
    }

    /**
     * A missing user id is sent as the text "null". UserProfileResponseCollector receives this
     * ViewModel to hand back the response.
     */
    fun getUserProfile() {
        viewModelScope.launch(Dispatchers.IO) {
            userRepository.getProfile(dataStore.userModel().firstOrNull()?.id.toString())
                .collect(UserProfileResponseCollector(this@HistoryScreenViewModel))
        }
    }

    /**
     * The profile's result replaces the stored user model that userSettings and the requests read.
     */
    fun successResultProfile(result: ProfileModel) {
        viewModelScope.launch {
            dataStore.saveUserModel(result.result)
        }
    }


    /**
     * A null deviceId is passed through as null; the user id comes from the stored user model.
     */
    fun getDevices(deviceId: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            remoteDevicesRepository.getListDevices(
                    id = dataStore.userModel().firstOrNull()?.id.toString(),
                    isExpire = "1",
                    deviceId = deviceId
                )
                .collect(DevicesResponseCollector(this@HistoryScreenViewModel))
        }
    }

    /**
     * When no device list was loaded before, both the full list and the filterable list get the
     * new result.
     */
    fun successResultDevices(result: ListDevicesModel) {
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    listGroupDevices = result.result.toMutableList(),
                    listGroupDevicesFilterable = if (_uiState.value.listGroupDevices.isEmpty()) result.result.toMutableList() else _uiState.value.listGroupDevices
                )
            }

            // Exactly one group holding exactly one device means there is nothing to choose. That
            // device is selected, and today's range is filled so a search can start at once.
            if (_uiState.value.listGroupDevices.size == 1 && _uiState.value.listGroupDevices.firstOrNull()?.devices?.size == 1) {
                _uiState.value.defaultDevicesText.value =
                    _uiState.value.listGroupDevices.firstOrNull()?.devices?.firstOrNull()?.name.toString()
                fillDeviceIdAndName(
                    deviceId = _uiState.value.listGroupDevices.firstOrNull()?.devices?.firstOrNull()?.id.toString(),
                    name = _uiState.value.listGroupDevices.firstOrNull()?.devices?.firstOrNull()?.name.toString()
                )
                drawableMonitorDeviceStatusTabManagement(0)
                fillDateAutomatically("today")
            }
        }
    }

    /**
     * The map and controller are reset before the selection is checked, so a rejected request also
     * clears the map. The check reads the dates in state, while the request sends the fromDate and
     * toDate arguments.
     */
    fun getDevicesHistory(fromDate: String, toDate: String, isUpdated: Boolean) {
        removeMapAllOverlay()
        resetMapController(isUpdated)
        if (_uiState.value.deviceId != "" && _uiState.value.fromDate != "" && _uiState.value.toDate != "") {
            Log.i("SAJDJHCBJSADWYDSAD", "$fromDate -- $toDate LL")
            Log.i("SAJDJHCBJSADWYDSAD", "${_uiState.value.fromDate} -- ${_uiState.value.toDate} KK")

            historyApiStatus = HistoryApiStatus.LoadingGroupOfDeviceApi("deviceHistory")
            viewModelScope.launch(Dispatchers.IO) {
                remoteHistoryRepository.getDevicesHistory(
                        _uiState.value.deviceId, fromDate, toDate
                    )
                    .collect(DevicesHistoryResponseCollector(this@HistoryScreenViewModel, isUpdated))
            }
        } else {
            showSnackBar(
                StringResource.updateResources(contextRef.get()!!).resources.getString(R.string.device_or_time_not_selected),
                "-1"
            )
            historyApiStatus = HistoryApiStatus.ErrorGroupOfDeviceApi(
                StringResource.updateResources(contextRef.get()!!).resources.getString(R.string.device_or_time_not_selected)
            )
        }
    }

    /**
     * With isUpdated false the response is a new query: devicesHistoryResult is stored, the sheet
     * switches, and the first and last addresses are resolved. With isUpdated true only the point
     * lists and the map are refreshed.
     */
    fun resultDeviceHistory(result: DevicesHistoryModel?, message: String, code: Int, isUpdated: Boolean) {
        // Only code 200 with a non-null body is handled. A null inner result does nothing, and any
        // other code shows the message with the code as the snackbar status.
        if (code == 200 && result != null) {
            if (result.result != null) {
                if (!isUpdated) {
                    _uiState.update {
                        it.copy(
                            devicesHistoryResult = result.result!!
                        )
                    }

                    // A new query with points switches to the result sheet. The first address
                    // lookup is awaited before the second starts, so "from" is resolved before
                    // "to".
                    if (result.result!!.coordinates.isNotEmpty()) {
                        changeTypeOfBottomSheetScaffold("secondary")
                        viewModelScope.launch(Dispatchers.IO) {
                            // Resolve the addresses of the first and the last recorded point
                            val historyCoordinatesTime =
                                async {
                                    val location = result.result!!.coordinates.first().location
                                    getMapReverseGeoLocation(
                                        location?.latitude.toString(),
                                        location?.longitude.toString(),
                                        "from"
                                    )
                                }
                            historyCoordinatesTime.await()
                            val historyMarkers = async {
                                val location = result.result!!.coordinates.last().location
                                getMapReverseGeoLocation(
                                    location?.latitude.toString(),
                                    location?.longitude.toString(),
                                    "to"
                                )
                            }
                            historyMarkers.await()
                        }
                    }
                }

                // Each recorded coordinate becomes a map point, and one without a location becomes
                // 0,0. The points and listCoordinatesDetails come from the same list, so their
                // indexes match.
                val listPoint = java.util.ArrayList<GeoPoint>()
                val listStops = java.util.ArrayList<Stops>()
                val listAlerts = java.util.ArrayList<Alerts>()
                val listCoordinates = java.util.ArrayList<CoordinatesDetails>()
                result.result!!.coordinates.forEach {
                    listPoint.add(
                        GeoPoint(
                            it.location?.latitude ?: 0.0,
                            it.location?.longitude ?: 0.0
                        )
                    )
                }
                result.result!!.stops.forEach {
                    listStops.add(it)
                }
                result.result!!.alerts.forEach {
                    listAlerts.add(it)
                }
                result.result!!.coordinates.forEach {
                    listCoordinates.add(it)
                }
                _uiState.update {
                    it.copy(
                        listPolyLine = listPoint,
                        listCoordinatesDetails = result.result!!.coordinates,
                        listStopDevices = listStops,
                        listAlertDevices = listAlerts,
                        listDoteDevices = listCoordinates
                    )
                }


                // Drawing happens on the main dispatcher. The playback marker starts on the first
                // point, which also fills pointSpeed and pointDate.
                viewModelScope.launch {
                    mapPolyLine()
                    mapMarkerNavigateToLocation(0)
                }
            }
        } else {
            showSnackBar(message, code.toString())
        }
    }

    /**
     * Uses the same device and date check as getDevicesHistory, but runs it inside the IO
     * coroutine. A missing selection shows the message and sets the error status.
     */
    fun getMapSnapRouting(fromDate: String, toDate: String) {
        viewModelScope.launch(Dispatchers.IO) {
            if (_uiState.value.deviceId != "" && _uiState.value.fromDate != "" && _uiState.value.toDate != "") {
                remoteHistoryRepository.getMapRouting(
                        _uiState.value.deviceId, fromDate, toDate
                    )
                    .collect(MapSnapRoutingCollector(this@HistoryScreenViewModel))
            } else {
                showSnackBar(
                    StringResource.updateResources(contextRef.get()!!).resources.getString(R.string.device_or_time_not_selected),
                    "-1"
                )
                historyApiStatus = HistoryApiStatus.ErrorGroupOfDeviceApi(
                    StringResource.updateResources(contextRef.get()!!).resources.getString(R.string.device_or_time_not_selected)
                )
            }
        }
    }

    fun resultGetMapSnapRouting(result: RoutingModel?, message: String, code: Int) {
        // The old route is cleared before the code is checked, so a failed request leaves no
        // snapped route.
        _uiState.value.listMapSnapRouting.clear()

        Log.i("resultGetMapRouting", "$message -- $code")


        if (code == 200 && result != null) {


            // The response is a list of segments; they are joined in order into one point list,
            // and a missing coordinate becomes 0,0. An empty result draws nothing and shows no
            // message.
            if (result.result.isNotEmpty()) {
                val mapSnapRouting = java.util.ArrayList<GeoPoint>()
                result.result.forEach {
                    it.forEach { itItem ->
                        mapSnapRouting.add(
                            GeoPoint(
                                itItem.latitude ?: 0.0,
                                itItem.longitude ?: 0.0
                            )
                        )
                    }
                }
                _uiState.update {
                    it.copy(listMapSnapRouting = mapSnapRouting)
                }

                // The snapped route is shown alone among the marker layers; the raw polyline is
                // left as it is.
                viewModelScope.launch(Dispatchers.Main) {
                    showAlert(false)
                    showStops(false)
                    showDote(false)
                    showMapSnap(true)
                }
            }
        } else {
            showSnackBar(message, code.toString())
        }
    }

    /**
     * Suspends until the reverse-geocoding flow finishes collecting, which lets
     * resultDeviceHistory run the two lookups one after the other.
     */
    suspend fun getMapReverseGeoLocation(lat: String, lng: String, type: String) {
        historyApiStatus = HistoryApiStatus.LoadingGroupOfDeviceApi("deviceHistory")
        remoteHistoryRepository.mapReverseGeoLocation(lat, lng).collect(ReverseGeoLocationCollector(this, type))
    }

    /**
     * Failures are ignored, and so are type values other than "from" and "to"; the addresses
     * already shown stay as they are.
     */
    fun resultMapReverseGeoLocation(result: AddressModel?, message: String, code: Int, type: String?) {
        if (result != null) {
            if (code == 200) {
                if (type == "from") {
                    _uiState.update {
                        it.copy(
                            fromAddress = result.result.address
                        )
                    }
                }
                if (type == "to") {
                    _uiState.update {
                        it.copy(
                            toAddress = result.result.address
                        )
                    }
                }
            }
        }
    }

    /**
     * Any confirmed tap on the map closes every open stop or alert info window. Returning true
     * marks the tap as handled.
     */
    override fun singleTapConfirmedHelper(p: GeoPoint?): Boolean {
        Log.i("SAKDKSAHDSACLICK", "1")

        InfoWindow.closeAllInfoWindowsOn(map)

        return true
    }

    /**
     * Long presses are only logged; returning true consumes them.
     */
    override fun longPressHelper(p: GeoPoint?): Boolean {
        Log.i("SAKDKSAHDSACLICK", "longPressHelper")
        return true
    }


    /**
     * Builds a RadiusMarkerClusterer with the "row" icon and 30 px count text and adds it without
     * markers. It needs a bound map, because map?.context!! throws otherwise.
     */
    fun clusterDoteHistory() {
        val clusterer = RadiusMarkerClusterer(map?.context!!)
        //Editing the default cluster icon:
        clusterer.setIcon(
            BonusPackHelper.getBitmapFromVectorDrawable(
                map?.context, R.drawable.row
            )
        )
        //Editing the cluster numbers:
        clusterer.textPaint.textSize = 30.0f
        clusterer.mAnchorV = Marker.ANCHOR_BOTTOM //to have the small balloon on top.
        clusterer.mTextAnchorU = 0.70f //quite on the right of the bubble
        clusterer.mTextAnchorV = 0.27f //a bit on top to vertical-center the text
        map!!.overlays.add(clusterer)
    }

}
