package com.seltenix.asanservice.ui.screen.map

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.google.android.gms.location.LocationServices
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.data.repository.devices.RemoteDevicesRepository
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository
import com.seltenix.asanservice.ui.screen.map.screen.SHOW_TYPE_MY_LOCATION
import dagger.hilt.android.lifecycle.HiltViewModel
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.osmdroid.api.IMapController
import org.osmdroid.config.Configuration
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

/**
 * The map screen: the map and its controller once the view is bound, the chosen layer (the user's
 * stored map setting at first), the map buttons and a point to show (a device, a given location or
 * the phone's own).
 */
@HiltViewModel
class MapActivityViewModel @Inject constructor(
    private val appContextRef: WeakReference<Context>,
    private val devicesRepository: RemoteDevicesRepository,
    private val dataStore: DataStoreController,
    private val userRepository: RemoteUserRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(MapActivityUiState())
    val uiState: StateFlow<MapActivityUiState> = _uiState.asStateFlow()

    var map: MapView? = null
    var mapController: IMapController? = null

    init {
        viewModelScope.launch {
            val layer = dataStore.userModel().firstOrNull()?.settings?.map ?: "open_street_map"
            activeMapLayer(layer)
            changeMapLayer(layer)
        }
    }

    /**
     * osmdroid's settings, the zoom range, touch zoom without the built-in buttons, and the start
     * point and zoom of the state.
     */
    fun setUpMapsActivity(context: Context, mapView: MapView) {
        Configuration.getInstance().load(context, PreferenceManager.getDefaultSharedPreferences(context))
        map = mapView
        mapController = mapView.controller
        mapView.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
        mapView.setMultiTouchControls(true)
        mapView.minZoomLevel = 5.0
        mapView.maxZoomLevel = 20.0
        mapView.controller.setZoom(_uiState.value.mapZoomLevel)
        _uiState.value.initializePointMap?.let { mapView.controller.setCenter(it) }
    }

    /** The map set up and centred on the given point, with a marker there. */
    fun setExpLocationMap(mapView: MapView, lat: Double?, lng: Double?) {
        setUpMapsActivity(mapView.context, mapView)
        val point = GeoPoint(lat ?: 0.0, lng ?: 0.0)
        _uiState.update { it.copy(initializePointMap = point, mapZoomLevel = 17.0) }
        showPoint(mapView, point, null, "MainPointMarker")
    }

    /**
     * The bound map of MapViewSetup: set up, then the device's last location with the car marker,
     * or, for SHOW_TYPE_MY_LOCATION, the phone's location.
     */
    fun devicesLocationInitialize(
        mapView: MapView,
        mapController: IMapController?,
        type: String,
        resources: Resources,
        carMarker: Drawable,
        devicesData: DevicesData
    ) {
        setUpMapsActivity(mapView.context, mapView)
        this.mapController = mapController ?: mapView.controller
        if (type == SHOW_TYPE_MY_LOCATION) {
            getLocationGPS()
            return
        }
        val location = devicesData.data?.location
        val point = GeoPoint(location?.latitude ?: 0.0, location?.longitude ?: 0.0)
        _uiState.update { it.copy(initializePointMap = point, mapZoomLevel = 17.0) }
        showPoint(mapView, point, carMarker, "MainPointMarker", devicesData.name)
        Log.i("MapActivityViewModel", "${resources.displayMetrics.density} $type")
    }

    /**
     * The phone's last known location, when the location permission is granted; the map, once
     * bound, is centred on it.
     */
    @SuppressLint("MissingPermission")
    fun getLocationGPS() {
        val context = appContextRef.get() ?: return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            Log.i("MapActivityViewModel", "no location permission")
            return
        }
        LocationServices.getFusedLocationProviderClient(context).lastLocation.addOnSuccessListener { location ->
            if (location != null) {
                val point = GeoPoint(location.latitude, location.longitude)
                _uiState.update { it.copy(initializePointMap = point, mapZoomLevel = 17.0) }
                map?.let { showPoint(it, point, null, "MyLocationMarker") }
            }
        }
    }

    private fun showPoint(mapView: MapView, point: GeoPoint, icon: Drawable?, id: String, title: String? = null) {
        mapView.overlays.removeAll { it is Marker && it.id == id }
        val marker = Marker(mapView)
        marker.id = id
        marker.position = point
        marker.title = title
        if (icon != null) marker.icon = icon
        marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
        mapView.overlays.add(marker)
        mapView.controller.setZoom(_uiState.value.mapZoomLevel)
        mapView.controller.setCenter(point)
        mapView.invalidate()
    }

    /**
     * Marks a map button active; pressing the active one again clears it. Button 0 opens and
     * closes the layer list.
     */
    fun activeButtonMapController(itemId: Int) {
        _uiState.update {
            it.copy(
                activeButtonMapController = if (it.activeButtonMapController == itemId) -1 else itemId,
                showMapLayer = if (itemId == 0) !it.showMapLayer else it.showMapLayer
            )
        }
    }

    fun toggleExpandedMapScreen() {
        _uiState.update { it.copy(toggleZoomInMapScreen = !it.toggleZoomInMapScreen) }
    }

    /** One level above the map's current zoom, so a pinch zoom counts too. */
    fun mapZoomIn(map: MapView, mapController: IMapController) {
        _uiState.update { it.copy(mapZoomLevel = map.zoomLevelDouble + 1.0) }
        mapController.zoomTo(_uiState.value.mapZoomLevel)
    }

    fun mapZoomOut(map: MapView, mapController: IMapController) {
        _uiState.update { it.copy(mapZoomLevel = map.zoomLevelDouble - 1.0) }
        mapController.zoomTo(_uiState.value.mapZoomLevel)
    }

    fun activeMapLayer(key: String) {
        _uiState.update { it.copy(activeItemMapLayer = key) }
    }

    /**
     * The layer the map shows: "open_street_map" is osmdroid's own, the google_* layers are Google
     * tiles of the matching kind (mapUrl); an unknown name shows the street map.
     */
    fun changeMapLayer(key: String) {
        val layer = when (key) {
            "google_streets" -> "r"
            "google_satellite" -> "s"
            "google_hybrid" -> "y"
            "google_terrain" -> "p"
            "google_traffic" -> "m@221097413,traffic"
            else -> null
        }
        _uiState.update {
            it.copy(
                mapName = if (layer == null) "open_street_map" else key,
                mapUrl = if (layer == null) it.mapUrl else "https://mt1.google.com/vt/lyrs=$layer"
            )
        }
    }
}
