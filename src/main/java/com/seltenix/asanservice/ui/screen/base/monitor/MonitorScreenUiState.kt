package com.seltenix.asanservice.ui.screen.base.monitor

import android.graphics.Color
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.seltenix.asanservice.data.model.devices.DevicesGeofences
import com.seltenix.asanservice.data.model.devices_list.ListDevices
import com.seltenix.asanservice.data.model.devices_list.ListDevicesResult
import com.seltenix.asanservice.data.model.geofence.GeoFenceResult
import com.seltenix.asanservice.data.model.map.BarriersResult
import com.seltenix.asanservice.utils.app.ColorController
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Overlay

/**
 * Copies made with copy() are shallow, so every MutableState and MutableList instance is shared
 * between the original and the copy, and writing to one through either object changes both. A
 * reassigned var, or a val set through copy(), changes only that one object. Default arguments are
 * evaluated on each construction, so a new instance built without those arguments gets fresh lists
 * and state holders rather than sharing them. Only writes to a MutableState's value notify Compose
 * readers. Adding to or removing from the plain mutable lists, or reassigning a var, does not by
 * itself cause recomposition, so the screen sees such changes only when something else triggers a
 * redraw or a new state object is published. equals() and hashCode() cover every constructor
 * property, including the lists' current contents, so mutating a list changes the hash of an
 * instance that is already in use. The default hexColor calls Color.parseColor, so building an
 * instance with defaults needs the Android runtime.
 */
data class MonitorScreenUiState(
    val navigateToNextActivity: Boolean = false, // flag for navigating to the next screen
    val status: String = "", // status of the screen
    val message: String = "", // message of the screen
    val userId: String = "", // user id
    val countMessage: Int = 0, // number of messages
    val countAlert: Int = 0, // number of alerts
    val showBottomSheet: MutableState<Boolean> = mutableStateOf(false), // flag for showing bottom sheet
    val searchDevices: MutableState<String> = mutableStateOf(""), // search text for devices
    val typeOfBottomSheet: MutableState<String> = mutableStateOf(""), // type of bottom sheet
    val idBarrier: MutableState<String> = mutableStateOf(""), // id of barrier
    val nameBarrier: MutableState<String> = mutableStateOf(""), // name of barrier
    val descriptionBarrier: MutableState<String> = mutableStateOf(""), // description of barrier
    val hexColor: MutableState<String> = mutableStateOf(
        ColorController.intColorToHexColor(Color.parseColor("#000000"))
    ), // hex color of barrier
    var tabIndexDrawableMonitor: Int = 0, // tab index of drawable monitor
    val tabIndexDrawableMonitorDeviceStatus: Int = 0, // tab index of drawable monitor device status
    val showSnackBar: Boolean = false, // flag for showing snack bar
    var initializePointMap: GeoPoint? = GeoPoint(35.75132642799034, 51.3714388678444), // initialize point of map
    var mapZoomLevel: Double = 8.0, // map zoom level
    var activeButtonMapController: Int = -1, // active button of map controller
    var toggleZoomInMapScreen: Boolean = false, // flag for toggling zoom in map screen
    var mapName: String = "open_street_map", // map name
    val activeItemMapLayer: String? = null, // active item of map layer
    val radiusInMeters: Double? = null, // radius in meters
    val radiusInPixels: Double? = null, // radius in pixels
    val centerGeoPointCircularBarrier: GeoPoint? = null, // center geo point of circular barrier
    val editableBarrierModel: BarriersResult? = null, // editable barrier model
    val defaultDevicesText: MutableState<String> = mutableStateOf(""), // default devices text
    val distanceUnit: MutableState<String> = mutableStateOf(""), // distance unit
    var listBarrier: MutableList<BarriersResult> = mutableListOf(), // list of barriers
    val listLocalMarkerLinearBarrier: MutableList<Marker> = mutableListOf(), // list of local marker linear barriers
    val listLocalGeoPointLinearBarrier: MutableList<GeoPoint> = mutableListOf(), // list of local geo point linear barriers
    var listCircleOverlay: MutableList<Overlay> = mutableListOf(), // list of circle overlay
    var listTextOverlay: MutableList<Overlay> = mutableListOf(), // list of text overlay
    var listUpdatedGroupDevice: MutableList<ListDevicesResult> = mutableListOf(), // list of updated group device
    var listGroupDevicesFilterable: MutableList<ListDevicesResult> = mutableListOf(), // list of group devices filterable
    var listGroupDevices: MutableList<ListDevicesResult> = mutableListOf(), // list of group devices
    val listGeoPointForBoundingBox: MutableList<GeoPoint> = mutableListOf(), // list of geo point for bounding box
    val fusedLocationClient: FusedLocationProviderClient? = null, // fused location client
    val locationCallback: LocationCallback? = null, // location callback
    val locationRequiredAndPermissionsGranted: MutableState<Boolean> = mutableStateOf(false), // flag for location required and permissions granted
    val currentUserLocation: MutableState<GeoPoint?> = mutableStateOf(null), // current user location
    val showExpirationTimeDialog: MutableState<Boolean> = mutableStateOf(false), // flag for showing expiration time dialog
    val showEmptyLocationDevice: MutableState<Boolean> = mutableStateOf(false), // flag for showing empty location device
    val showFenceIcon: MutableState<Boolean> = mutableStateOf(false), // flag for showing fence icon
    val listGeoFenceDevice: MutableList<GeoFenceResult> = mutableListOf(), // list of geo fence device
    val listDevices: MutableList<ListDevices> = mutableListOf(), // list of devices
    val listRequestEditGeoFence: MutableList<DevicesGeofences> = mutableListOf(), // list of request edit geo fence
    val addressConverted: MutableState<String> = mutableStateOf(""), // address converted
    var infoListDevices: MutableState<ListDevices?> = mutableStateOf(null), // info of list devices
    val infoCoordinatesDevices: MutableState<String> = mutableStateOf(""), // info of coordinates devices
    val infoDevicesStatus: MutableState<String> = mutableStateOf(""), // info of devices status
    val infoDeviceName: MutableState<String> = mutableStateOf(""), // info of device name
    val infoDeviceIme: MutableState<String> = mutableStateOf(""),
    val infoDevicesTimeOrSpeed: MutableState<String> = mutableStateOf(""), // info of devices time or speed
    val infoDevicesLastConnection: MutableState<String> = mutableStateOf(""), // info of devices last connection
    val infoDevicesLastPosition: MutableState<String> = mutableStateOf(""), // info of devices last position
    )
