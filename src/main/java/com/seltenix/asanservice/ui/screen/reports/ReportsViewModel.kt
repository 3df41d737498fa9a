package com.seltenix.asanservice.ui.screen.reports

import android.content.Context
import androidx.compose.material.SnackbarHostState
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.patrykandpatrick.vico.core.model.CartesianChartModelProducer
import com.patrykandpatrick.vico.core.model.columnSeries
import com.patrykandpatrick.vico.core.model.lineSeries
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.local.AppList
import com.seltenix.asanservice.data.model.Coordinates
import com.seltenix.asanservice.data.model.reports.alerts.AlertsData
import com.seltenix.asanservice.data.model.reports.routing_detail.DetailsRoutingData
import com.seltenix.asanservice.data.model.reports.speed.SpeedResult
import com.seltenix.asanservice.data.model.reports.stops.StopsResult
import com.seltenix.asanservice.data.model.reports.trips.TripsResult
import com.seltenix.asanservice.data.model.reports.trips.TripsSegments
import com.seltenix.asanservice.data.repository.devices.RemoteDevicesRepository
import com.seltenix.asanservice.data.repository.reports.RemoteReportsRepository
import com.seltenix.asanservice.ui.navigation.ScreenDestination
import com.seltenix.asanservice.utils.calender.CalenderController
import com.seltenix.asanservice.utils.json.JsonConverter
import dagger.hilt.android.lifecycle.HiltViewModel
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline
import retrofit2.Response

/**
 * One view model for the report screens (trips, stops, speeds, routing details and alerts), each of which
 * gets its own instance from its navigation entry. It holds the filter sheet, the requests of the
 * Reports API for the page the filter was applied on, and the map sheet that shows a trip's track
 * or one point.
 */
@OptIn(ExperimentalMaterial3Api::class)
@HiltViewModel
class ReportsViewModel @Inject constructor(
    private val contextRef: WeakReference<Context>,
    private val reportsRepository: RemoteReportsRepository,
    private val devicesRepository: RemoteDevicesRepository,
    private val dataStore: DataStoreController
) : ViewModel() {

    private val _uiState = MutableStateFlow(ReportsUiState())
    val uiState: StateFlow<ReportsUiState> = _uiState.asStateFlow()

    val snackBarHostState = SnackbarHostState()

    /**
     * The map sheet. With a peek height of 0 the partially expanded sheet is out of sight, so it
     * never hides; expand() shows the map and partialExpand() puts it away.
     */
    val bottomSheetState = SheetState(
        skipPartiallyExpanded = false,
        initialValue = SheetValue.PartiallyExpanded,
        skipHiddenState = true
    )
    val bottomSheetScaffoldState = BottomSheetScaffoldState(
        bottomSheetState = bottomSheetState,
        snackbarHostState = androidx.compose.material3.SnackbarHostState()
    )

    /**
     * The routing details the filter asked for; the screen shows it instead of the unfiltered list
     * while enableCustomSearchFilterList is set.
     */
    var customFilteredDetailsRouting: Flow<PagingData<DetailsRoutingData>>? = null
        private set

    /** The alerts the filter asked for, shown like customFilteredDetailsRouting. */
    var customFilteredAlertsReports: Flow<PagingData<AlertsData>>? = null
        private set

    /** The trips chart: one column of trips and one line of distance per day. */
    val tripsChartModelProducer = CartesianChartModelProducer.build()

    private var initialized = false

    init {
        getUserData()
    }

    /**
     * The stored user gives the id the requests name, the distance unit the cards show and the
     * device list of the filter; the routing details and alerts start unfiltered.
     */
    private fun getUserData() {
        viewModelScope.launch {
            val user = dataStore.userModel().firstOrNull()
            _uiState.value.distanceUnit.value = user?.settings?.units?.distance ?: "km"
            _uiState.update {
                it.copy(
                    userId = user?.id,
                    lazyPagingReports = reportsRepository.getPaginationDetailsRouting(
                        user?.id.toString(), null, null, null, null
                    ).cachedIn(viewModelScope),
                    lazyPagingAlertsReports = reportsRepository.getPaginationAlertsReports(
                        user?.id.toString(), null, null, null
                    ).cachedIn(viewModelScope)
                )
            }
            devicesRepository.getListDevices(user?.id.toString(), "1", null).collect { response ->
                if (response != null && response.isSuccessful && response.code() == 200 && response.body() != null) {
                    _uiState.update { it.copy(listGroupDevices = response.body()!!.result.toMutableList()) }
                }
            }
        }
    }

    /**
     * Called from the screens' bodies on every recomposition; only the first call acts. A report
     * needs a device and a range first, so the screen opens on its filter.
     */
    fun initializeData() {
        if (initialized) return
        initialized = true
        _uiState.value.typeOfBottomSheet.value = "filter"
        _uiState.value.firstOpenBottomSheet.value = true
        _uiState.value.showBottomSheet.value = true
    }

    /**
     * Opens or closes the filter sheet. Dismissing (type null) the filter the screen opened on,
     * before any search, leaves the screen through onBack: there is nothing to show yet.
     */
    fun toggleBottomSheet(type: String?, context: Context, onBack: (() -> Unit)? = null) {
        val state = _uiState.value
        if (type == null && state.firstOpenBottomSheet.value) {
            state.firstOpenBottomSheet.value = false
            state.showBottomSheet.value = false
            onBack?.invoke()
            return
        }
        state.typeOfBottomSheet.value = type ?: ""
        state.showBottomSheet.value = !state.showBottomSheet.value
    }

    fun changeTypeOfBottomSheet(type: String) {
        _uiState.value.typeOfBottomSheet.value = type
    }

    fun fillDeviceIdAndName(deviceId: String, name: String) {
        _uiState.update { it.copy(deviceId = deviceId, deviceName = name) }
    }

    fun clearDeviceSelected() {
        _uiState.value.defaultDevicesText.value = ""
        fillDeviceIdAndName("err", "err")
    }

    /**
     * "filter" empties the filter's fields and goes back to the unfiltered routing details.
     */
    fun clearData(type: String) {
        if (type == "filter") {
            val state = _uiState.value
            state.defaultFromDateText.value = ""
            state.defaultToDateText.value = ""
            state.type.value = ""
            state.standardSpeed.value = "80"
            clearDeviceSelected()
            customFilteredDetailsRouting = null
            customFilteredAlertsReports = null
            _uiState.update { it.copy(enableCustomSearchFilterList = false) }
        }
    }

    /** The point the map sheet shows (a stop or a fix). */
    fun fillLocation(lat: Double, lng: Double) {
        _uiState.value.lat.value = lat
        _uiState.value.lng.value = lng
        _uiState.value.refreshMap.value = true
    }

    /** The track the map sheet draws on the trips page. */
    fun fillListPolyLine(coordinates: List<Coordinates>) {
        _uiState.value.listPolyLine.clear()
        coordinates.forEach { point ->
            if (point.latitude != null && point.longitude != null) {
                _uiState.value.listPolyLine.add(GeoPoint(point.latitude!!, point.longitude!!))
            }
        }
        _uiState.value.refreshMap.value = true
    }

    /** Takes the previous track and marker off the map before new ones are drawn. */
    fun clearMap(mapView: MapView) {
        mapView.overlays.removeAll { it is Polyline || it is Marker }
        _uiState.value.refreshMap.value = false
        mapView.invalidate()
    }

    /** Draws the track of listPolyLine and fits the map to it. */
    fun mapPolyLine(mapView: MapView) {
        val points = _uiState.value.listPolyLine.filterNotNull()
        mapView.overlays.removeAll { it is Polyline }
        if (points.isEmpty()) return
        val polyline = Polyline(mapView)
        polyline.setPoints(points)
        polyline.outlinePaint.color = android.graphics.Color.parseColor("#1B68B0")
        polyline.outlinePaint.strokeWidth = 8f
        mapView.overlays.add(polyline)
        if (points.size > 1 && mapView.isLayoutOccurred) {
            mapView.zoomToBoundingBox(BoundingBox.fromGeoPointsSafe(points), false, 60)
        } else {
            mapView.controller.setCenter(points.first())
        }
        mapView.invalidate()
    }

    /**
     * Runs the request of the page the filter was applied on.
     */
    fun onSearchClickListener(pageType: String) {
        when (pageType) {
            ScreenDestination.TripsScreen.route -> tripsRequest()
            ScreenDestination.StopsScreens.route -> stopsRequest()
            ScreenDestination.SpeedsScreen.route -> speedsRequest()
            ScreenDestination.RoutingDetailsScreen.route -> detailsRoutingRequest()
            ScreenDestination.AlertsReportsScreen.route -> alertsReportsRequest()
        }
    }

    private fun tripsRequest() {
        val state = _uiState.value
        val from = serverDate(state.defaultFromDateText.value, "00:00:00")
        val to = serverDate(state.defaultToDateText.value, "23:59:59")
        if (state.deviceId.toIntOrNull() == null || from == null || to == null) return notSelected()
        viewModelScope.launch {
            reportsRepository.trips(state.deviceId, from, to).collect { response ->
                onResponse(response) { successResultTrips(it.result) }
            }
        }
    }

    private fun stopsRequest() {
        val state = _uiState.value
        val from = serverDate(state.defaultFromDateText.value, "00:00:00")
        val to = serverDate(state.defaultToDateText.value, "23:59:59")
        if (state.deviceId.toIntOrNull() == null || from == null || to == null) return notSelected()
        viewModelScope.launch {
            reportsRepository.stops(state.deviceId, from, to).collect { response ->
                onResponse(response) { model -> _uiState.update { it.copy(stopsList = model.result.toMutableList()) } }
            }
        }
    }

    /**
     * The speeds page picks one day; the fixes of that day above the speed criterion are listed.
     */
    private fun speedsRequest() {
        val state = _uiState.value
        val from = serverDate(state.defaultFromDateText.value, "00:00:00")
        val to = serverDate(state.defaultFromDateText.value, "23:59:59")
        if (state.deviceId.toIntOrNull() == null || from == null || to == null) return notSelected()
        viewModelScope.launch {
            reportsRepository.speeds(state.deviceId, from, to, state.standardSpeed.value.ifBlank { null })
                .collect { response -> onResponse(response) { successResultSpeeds(it.result) } }
        }
    }

    /**
     * Every filter is optional here; the coordinate type field holds the label shown, and the
     * server takes the key of that label.
     */
    private fun detailsRoutingRequest() {
        val state = _uiState.value
        val type = AppList.coordinateTypes.filterValues { it == state.type.value }.keys.firstOrNull()
        customFilteredDetailsRouting = reportsRepository.getPaginationDetailsRouting(
            state.userId.toString(),
            serverDate(state.defaultFromDateText.value, "00:00:00"),
            serverDate(state.defaultToDateText.value, "23:59:59"),
            type,
            state.deviceId.takeIf { it.toIntOrNull() != null }
        ).cachedIn(viewModelScope)
        _uiState.update { it.copy(enableCustomSearchFilterList = true) }
    }

    /** Every filter is optional, as on the routing details. */
    private fun alertsReportsRequest() {
        val state = _uiState.value
        customFilteredAlertsReports = reportsRepository.getPaginationAlertsReports(
            state.userId.toString(),
            serverDate(state.defaultFromDateText.value, "00:00:00"),
            serverDate(state.defaultToDateText.value, "23:59:59"),
            state.deviceId.takeIf { it.toIntOrNull() != null }
        ).cachedIn(viewModelScope)
        _uiState.update { it.copy(enableCustomSearchFilterList = true) }
    }

    /**
     * Trips by day, in the order they come: the chart's x labels, its columns (trips) and its line
     * (distance).
     */
    private fun successResultTrips(result: TripsResult?) {
        val segments = result?.segments ?: arrayListOf()
        val byDay = linkedMapOf<String, MutableList<TripsSegments>>()
        segments.forEach { segment ->
            val day = CalenderController.convertGregorianDateToPersian(segment.from ?: "").take(10)
            byDay.getOrPut(day) { mutableListOf() }.add(segment)
        }
        _uiState.value.tripsResultDistance.value = (result?.distance ?: 0.0).toInt()
        _uiState.value.tripsResultDuration.value = result?.duration ?: 0
        _uiState.update {
            it.copy(
                tripsSegment = segments.toMutableList(),
                tripsSegmentForChart = byDay,
                xDateTrips = byDay.keys.toList(),
                columnCountOfTrips = byDay.values.map { day -> day.size },
                lineDistanceTrips = byDay.values.map { day -> day.sumOf { segment -> segment.distance ?: 0.0 } }
            )
        }
        if (byDay.isNotEmpty()) {
            tripsChartModelProducer.tryRunTransaction {
                columnSeries { series(_uiState.value.columnCountOfTrips) }
                lineSeries { series(_uiState.value.lineDistanceTrips) }
            }
        }
    }

    /**
     * Fixes by the hour they were taken in: the hour labels and each hour's top speed head the
     * groups.
     */
    private fun successResultSpeeds(result: List<SpeedResult>) {
        val byHour = linkedMapOf<String, MutableList<SpeedResult>>()
        result.forEach { fix ->
            val time = CalenderController.convertGregorianDateToPersian(fix.fixedAt ?: "").substringAfter(" ", "")
            byHour.getOrPut(if (time.length >= 2) "${time.take(2)}:00" else "") { mutableListOf() }.add(fix)
        }
        _uiState.update {
            it.copy(
                speedsForChart = byHour,
                xDateSpeeds = byHour.keys.toList(),
                lineSpeedsChart = byHour.values.map { hour -> hour.maxOf { fix -> fix.speed ?: 0.0 } }
            )
        }
    }

    /**
     * A 200 with a body goes to onSuccess; otherwise the server's message, or a connection error
     * when the call failed, shows in the snackbar.
     */
    private fun <T> onResponse(response: Response<T>?, onSuccess: (T) -> Unit) {
        if (response != null && response.isSuccessful && response.code() == 200 && response.body() != null) {
            onSuccess(response.body()!!)
        } else if (response != null) {
            val message = response.errorBody()?.let { JsonConverter.jsonStringConvertToResponseMessage(it.string()) }?.message
            showSnackBar(message ?: string(R.string.data_processing_error), "error")
        } else {
            showSnackBar(string(R.string.server_connection_error), "error")
        }
    }

    private fun notSelected() = showSnackBar(string(R.string.device_or_time_not_selected), "error")

    private fun string(id: Int): String =
        contextRef.get()?.let { StringResource.updateResources(it).resources.getString(id) } ?: ""

    /**
     * The snackbar's colour and text come from status and message.
     */
    fun showSnackBar(message: String, status: String) {
        _uiState.update { it.copy(status = status, message = message) }
        viewModelScope.launch {
            snackBarHostState.showSnackbar(message)
        }
    }

    /**
     * A picked Persian date, with or without a time ("1403/1/5  ", " 1403/1/5 08:30"), as the
     * server's "yyyy-MM-dd HH:mm:ss"; a date alone gets dayTime. Null when nothing is picked.
     */
    private fun serverDate(picked: String, dayTime: String): String? {
        if (picked.isBlank()) return null
        val gregorian = CalenderController.convertPersianDateToGregorian(picked.trim())
        return if (gregorian.length > 10) "$gregorian:00" else "$gregorian $dayTime"
    }
}
