/*
 * Holds the reports screen's state, along with its filter, sub-user and add-device form fields, in
 * one data class whose fields are mostly Compose `MutableState` holders and mutable collections.
 * Composables can read and assign the `MutableState` fields in place, which triggers
 * recomposition. The plain fields (`userId`, `updatedUiState`, `status`, `message`, `deviceId`,
 * `deviceName`, `enableCustomSearchFilterList` and the paging flows) change only by building a new
 * instance with `copy()`. Because `copy()` is shallow, the old and new instances share every state
 * holder, list and map reference, so a write through either instance is visible in both.
 */
package com.seltenix.asanservice.ui.screen.reports

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.paging.PagingData
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.data.model.devices_detail.DevicesDetailsServiceTypes
import com.seltenix.asanservice.data.model.devices_list.ListDevicesResult
import com.seltenix.asanservice.data.model.reports.alerts.AlertsData
import com.seltenix.asanservice.data.model.reports.routing_detail.DetailsRoutingData
import com.seltenix.asanservice.data.model.reports.speed.SpeedResult
import com.seltenix.asanservice.data.model.reports.stops.StopsResult
import com.seltenix.asanservice.data.model.reports.trips.TripsSegments
import com.seltenix.asanservice.data.model.subuser.SubUserResult
import kotlinx.coroutines.flow.Flow
import org.osmdroid.util.GeoPoint

/**
 * Default arguments are evaluated on each constructor call, so every fresh `ReportsUiState()` gets
 * its own state holders and collections, while `copy()` keeps the existing ones unless they are
 * passed in again. The `MutableList` and `MutableMap` fields are not snapshot state, so adding to
 * or clearing them does not recompose anything until a state value or the whole instance changes.
 * `standardSpeed` defaults to `"80"` and `devicePrice` defaults to `"0"`, and both are held as
 * strings. `tripsResultDistance` and `tripsResultDuration` start at 0 from `mutableIntStateOf`,
 * but they are typed as `MutableState<Int>`, so reads go through the boxed `value`. `lat`, `lng`,
 * `devicesModel` and both paging flows stay null until assigned.
 */
data class ReportsUiState(
    val userId : Int? = null,
    val updatedUiState : Int = 0,
    val status: String = "ok",
    val message : String = "err",
    val deviceId : String = "err",
    val deviceName : String = "err",
    val typeOfBottomSheet : MutableState<String> = mutableStateOf("filter"),
    val type :  MutableState<String> = mutableStateOf(""),

    val defaultDevicesText : MutableState<String> = mutableStateOf(""),
    var listGroupDevices : MutableList<ListDevicesResult> = mutableListOf(),

    val defaultFromDateText :  MutableState<String> = mutableStateOf(""),
    val defaultToDateText :  MutableState<String> = mutableStateOf(""),
    val standardSpeed :  MutableState<String> = mutableStateOf("80"),
    var lat :  MutableState<Double?> = mutableStateOf(null),
    var lng :  MutableState<Double?> = mutableStateOf(null),

    var refreshMap :  MutableState<Boolean> = mutableStateOf(false),
    var firstOpenBottomSheet :  MutableState<Boolean> = mutableStateOf(false),

    // Object Mapping Vars
    var stopsList : MutableList<StopsResult> = mutableListOf(),
    var tripsSegment : MutableList<TripsSegments> = mutableListOf(),
    var tripsSegmentForChart : MutableMap<String , MutableList<TripsSegments>> = mutableMapOf(),
    var speedsForChart : MutableMap<String ,MutableList<SpeedResult>> = mutableMapOf(),
    var tripsResultDistance : MutableState<Int> = mutableIntStateOf(0),
    var tripsResultDuration : MutableState<Int> = mutableIntStateOf(0),

    var listPolyLine : MutableList<GeoPoint?> = mutableListOf(),

    // Chart Vars
    var chartNumberOfTrips : MutableList<Number> = mutableListOf(),
    var lineDistanceTrips : List<Number> = emptyList(),
    var lineSpeedsChart : List<Number> = emptyList(),
    var columnCountOfTrips : List<Number> = emptyList(),

    var xDateTrips : List<String> = emptyList(),
    var xDateSpeeds : List<String> = emptyList(),


    val devicesModel :  MutableState<DevicesData?> = mutableStateOf(null),
    val showBottomSheet :  MutableState<Boolean> = mutableStateOf(false),
    val enableCustomSearchFilterList : Boolean = false ,
    val listSubUserResult : MutableList<SubUserResult> = mutableListOf() ,
    val devicesTypeForFilterScreen : MutableState<String> = mutableStateOf(""),
    val devicesTransactionTypeFilterScreen : MutableState<String> = mutableStateOf(""),
    val expirationType :  MutableState<String> = mutableStateOf(""),
    val activationType :  MutableState<String> = mutableStateOf(""),
    val timeRangeType :  MutableState<String> = mutableStateOf(""),
    val checkedDevicesSubUserFilterScreen : MutableState<Boolean> = mutableStateOf(false) ,
    val searchQuery : MutableState<String> = mutableStateOf("") ,


    ///////////// SubUser
    val subUserName : MutableState<String> = mutableStateOf("") ,
    val idSubUser : MutableState<String> = mutableStateOf("") ,

    /////////// AddDeviceScreenUiState
    val devicesTransactionTypeForAddDeviceScreen : MutableState<String> = mutableStateOf("") ,
    val devicesTypeForAddDevicesScreen : MutableState<String> = mutableStateOf("") ,
    val devicesService : MutableState<String> = mutableStateOf("") ,
    val devicePrice : MutableState<String> = mutableStateOf("0") ,
    val devicesSimCartNumber : MutableState<String> = mutableStateOf("") ,
    val devicesPlaque : MutableState<String> = mutableStateOf("") ,
    val devicesImei : MutableState<String> = mutableStateOf("") ,
    val devicesHaveSerial : MutableState<Boolean> = mutableStateOf(false) ,
    val devicesSerial : MutableState<String> = mutableStateOf("") ,
    var listDevicesServiceType : MutableList<DevicesDetailsServiceTypes> = mutableListOf(),
    var listDetailDevicesServiceType : MutableMap<String , String> = mutableMapOf(),
    val devicesServiceName : MutableState<String> = mutableStateOf("") ,
    val generatePassword :  MutableState<String> = mutableStateOf("") ,

    //////////////// Report Screen
    val distanceUnit :  MutableState<String> = mutableStateOf("") ,
    val lazyPagingReports : Flow<PagingData<DetailsRoutingData>>? = null,
    val lazyPagingAlertsReports : Flow<PagingData<AlertsData>>? = null


)
