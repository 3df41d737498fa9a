package com.seltenix.asanservice.ui.screen.base.history

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.seltenix.asanservice.R
import com.seltenix.asanservice.data.model.devices_list.ListDevicesResult
import com.seltenix.asanservice.data.model.history.DevicesHistoryResult
import com.seltenix.asanservice.data.model.history.alerts.Alerts
import com.seltenix.asanservice.data.model.history.coordinates.CoordinatesDetails
import com.seltenix.asanservice.data.model.history.stops.Stops
import com.seltenix.asanservice.utils.time.TimeConverter
import org.osmdroid.util.GeoPoint

/**
 * Mixes three kinds of field. Plain vals change only by building a new state with copy(). The
 * MutableState fields are references, so copy() shares the same holder, and a write to one is seen
 * by every copy and observed by Compose without a new state object. The vars can be reassigned in
 * place, which Compose does not observe. The track, stop, alert and dot lists are mutable lists
 * the view model clears in place. The index defaults use -1, and the date tab titles are string
 * resource ids.
 */
data class HistoryScreenUiState(
    val navigateToNextActivity: Boolean = false,
    val status: String = "",
    val message: String = "",
    val fromDate: String = "",
    val toDate: String = "",
    val deviceId: String = "",
    val deviceName: String = "",
    var closeDrawableMenu:Boolean = true,

    val indexSelected:MutableState<Int> = mutableStateOf(-1),
    val typeOfBottomSheet:MutableState<String> = mutableStateOf(""),
    val typeOfScaffoldBottomSheet:MutableState<String> = mutableStateOf("primary"),
    val showBottomSheet:MutableState<Boolean> = mutableStateOf(false),

    val drawableTabRowDateTitle: List<Int> = listOf(
        R.string.today,
        R.string.yesterday,
        R.string.last_week),
    val tabIndexDrawableMonitorDeviceStatus:Int = -1,

    val showSnackBar:Boolean = false,
    val showBottomSheetDialog:Boolean = false,
    val showMapLayer:Boolean = false,
    val showMapController:Boolean = false,
    val showPolyLine:Boolean = true,
    val showAnimation:Boolean = false,
    val showStops:Boolean = false,
    val showAlert: Boolean = false,
    val showDote: Boolean = false,
    val showMapSnap: Boolean = false,
    val isDoteLoading: Boolean = false,
    val activeMapSnap: Boolean = false,
    var initializePointMap: GeoPoint? = GeoPoint(35.75132642799034, 51.3714388678444),
    var mapZoomLevel: Double = 5.0,
    var activeButtonMapController:Int = -1,
    var toggleZoomInMapScreen:Boolean = false,
    var mapName:String = "open_street_map",

    val activeItemMapLayer: String? = null,

    var listPolyLine:MutableList<GeoPoint> = mutableListOf(),
    var listMapSnapRouting:MutableList<GeoPoint> = mutableListOf(),
    var listCoordinatesDetails:List<CoordinatesDetails> = mutableListOf(),
    var listStopDevices:MutableList<Stops> = mutableListOf(),
    var listAlertDevices:MutableList<Alerts> = mutableListOf(),
    var listDoteDevices:MutableList<CoordinatesDetails> = mutableListOf(),

    var listGroupDevicesFilterable:List<ListDevicesResult> = mutableListOf(),
    var listGroupDevices:List<ListDevicesResult> = mutableListOf(),

    val defaultDevicesText:MutableState<String> = mutableStateOf(""),
    val distanceUnit:MutableState<String> = mutableStateOf(""),
    var devicesHistoryResult: DevicesHistoryResult? = null,
    var fromAddress: String? = null,
    var toAddress: String? = null,
    val speedAnimation :Long = 180L
) {
    /**
     * The stop overlay as the secondary sheet's stop controls read it: arrived while stops are
     * shown, and stopOverPoints the lengths in minutes of the loaded stops, e.g. "3,7,12".
     */
    val driverLastSeenGpsData: DriverLastSeenGpsData
        get() = DriverLastSeenGpsData(
            arrived = showStops,
            stopOverPoints = listStopDevices.map { TimeConverter.secondsToMinutes(it.duration ?: 0) }
                .distinct().sorted().joinToString(",")
        )
}

/** See [HistoryScreenUiState.driverLastSeenGpsData]. */
data class DriverLastSeenGpsData(
    val arrived: Boolean,
    val stopOverPoints: String?
)
