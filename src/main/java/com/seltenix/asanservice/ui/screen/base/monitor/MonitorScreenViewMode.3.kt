package com.seltenix.asanservice.ui.screen.base.monitor

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.compose.material.SnackbarHostState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seltenix.asanservice.R
import com.seltenix.asanservice.data.datastore.DataStoreController
import dagger.hilt.android.lifecycle.HiltViewModel
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.osmdroid.api.IMapController
import org.osmdroid.events.MapEventsReceiver
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.MapEventsOverlay
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polygon

@HiltViewModel
class MonitorScreenViewMode @Inject constructor(
    private val apiService: EmptyApiService,
    private val dataStore: DataStoreController,
    private val settingsAppConstants: SettingsAppConstants,
    private val configuration: Configuration,
    private val alarmStatus: AlarmStatus
) : ViewModel(), MapEventsReceiver {

    private val locateCount = 0
    private var polygon: Polygon? = null
    private var resources: WeakReference<Resources>? = null
    private var initialized = false

    private var map: MapView? = null
    private var mapController: IMapController? = null
    private val _uiState = MutableStateFlow(MonitorScreenUiState())
    private val snackBarHostState = SnackbarHostState()


    private var profileRequestJob: Job? = null
    private var deviceRequestJob: Job? = null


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
        // Runs only on the first call, so recompositions do not re-add overlays or restart
        // requests; later calls ignore every argument, including a new MapView.
        if (!initialized) {
            expandedScaffoldBottomSheet(coroutineScope)
            initialized = true
            map = mapView
            this.mapController = mapController
            this.polygon = polygon
            // Held weakly so this ViewModel, which can outlive the screen, does not keep the
            // Resources alive; get() may return null afterwards.
            this.resources = WeakReference(resources)
            userSettings()
            initializeMap(mapView, mapController)
            getUpdatedDevices()
            getDevices(null)
            getBarriers()
            getUserProfile()
            startUpdateCurrentLocation(context)
            Log.i("ResponseSingleDevices", "START")
        }
    }


    private fun initializeMap(
        map: MapView,
        controller: IMapController?,
    ) {
        // Built-in zoom buttons are hidden; zooming relies on the multi-touch gestures enabled
        // below.
        map.zoomController.setVisibility(
            CustomZoomButtonsController.Visibility.NEVER
        )
        controller?.setZoom(_uiState.value.mapZoomLevel)
        controller?.setCenter(GeoPoint(_uiState.value.initializePointMap))
        mapTouchListener()
        // The overlay forwards map tap events to this ViewModel as the MapEventsReceiver.
        val mReceive: MapEventsReceiver = this
        map.overlays.add(MapEventsOverlay(mReceive))
        map.overlays.add(MapEventsOverlay(mReceive))
        map.setMultiTouchControls(true)
    }


    fun initCurrentLocation(context: Context) {

        if (_uiState.value.locationRequiredAndPermissionsGranted.value as Boolean) {
            if (_uiState.value.currentUserLocation.value as GeoPoint? != null) {
                if (_uiState.value.currentUserLocation.value as GeoPoint? != null) {
                    // Drops the previous marker by its id so repeated calls leave exactly one
                    // current-location marker.
                    map!!.overlays.removeAll { it is Marker && it.id == "currentLocation" }
                    val currentLocationMarker = Marker(map)
                    val markerIcon =
                        context.resources.getDrawable(R.drawable.location_no_glow, null)
                    currentLocationMarker.icon = markerIcon
                    currentLocationMarker.id = "currentLocation"
                    // With no info window, tapping the marker opens no popup.
                    currentLocationMarker.infoWindow = null
                    currentLocationMarker.position =
                        GeoPoint(_uiState.value.currentUserLocation.value as GeoPoint)
                    // Centres the icon on the coordinate in both directions.
                    currentLocationMarker.setAnchor(
                        Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER
                    )
                    map?.overlays?.add(currentLocationMarker)
                    // Moves the camera to the user at zoom 20; a null speed leaves the animation
                    // duration to osmdroid.
                    mapController?.animateTo(
                        _uiState.value.currentUserLocation.value as GeoPoint?, 20.0, null as Long?
                    )
                    // Redraws so the overlay change shows at once.
                    map?.invalidate()
                    Log.i(
                        "MYCURRENTLOCATION",
                        "${(_uiState.value.currentUserLocation.value as GeoPoint?)?.latitude}" + "--"
                                + (_uiState.value.currentUserLocation.value as GeoPoint?)?.longitude
                    )
                }
            }
        }

    }

    fun cancelJob() {
        if (deviceRequestJob?.isActive == true) {
            deviceRequestJob?.cancel()
        }
        if (profileRequestJob?.isActive == true) {
            profileRequestJob?.cancel()
        }
    }

    fun toggleModalBottomSheet(type: String?) {
        // A null type is stored as an empty string. Visibility flips on every call, so a second
        // call with the same type closes the sheet.
        _uiState.value.typeOfBottomSheet.value = type ?: ""
        _uiState.value.showBottomSheet.value = !(_uiState.value.showBottomSheet.value as Boolean)
    }

    /**
     * The 5-second wait runs in the caller's context. The sheet collapses only if it is still
     * expanded when the wait ends.
     */
    fun closeScaffoldBottomSheet(coroutineContext: CoroutineContext) {
        viewModelScope.launch {
            withContext(coroutineContext) {
                delay(5000)
            }
            if (_uiState.value.isFullScreen.value == MapSheetStatus.EXPANDED) {
                _uiState.value.scaffoldState?.bottomSheetState?.partialExpand()
            }
        }
    }


    fun userSettings() {
        // Each read takes the current stored user model; a missing user or setting yields an empty
        // layer name.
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
                activeLayer = value
            )
        }
    }

    fun clear() {
        _uiState.value.defaultDevicesText.value = ""
    }

    fun showSnackBar(message: String, status: String) {
        viewModelScope.launch {
            // The status is passed as the snackbar's action label.
            getSnackBarHostState().showSnackbar(message, status)

        }

        // This runs right away, not after the snackbar is dismissed, because the launch above does
        // not block.
        _uiState.update {
            it.copy(
                snackBarMessageText = message, showSnackBar = status, hasSnackbarBeenShown = true
            )
        }
    }


    fun showMapLayer() {
        toggleModalBottomSheet("mapLayer")
    }

    fun TabManagementMonitorDeviceStatus(index: Int) {
        _uiState.update { oldState ->

            oldState.copy(
                tabPage = index
            )

        }
    }


}
