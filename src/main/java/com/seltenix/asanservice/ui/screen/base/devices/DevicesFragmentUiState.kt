/*
 * Holds the whole state of a devices screen in one data class with two kinds of fields. Plain
 * values such as counts, status, user details and the sub-user list change only by building a new
 * instance with copy. The MutableState fields are Compose state holders written in place, and
 * composables that read them recompose when they change. Because copy is shallow, a copied
 * instance keeps the same MutableState objects, lists and map as its source, so a write through
 * either is seen by both.
 */
package com.seltenix.asanservice.ui.screen.base.devices

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.paging.PagingData
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.data.model.devices_detail.DevicesDetailsServiceTypes
import com.seltenix.asanservice.data.model.subuser.SubUserResult
import kotlinx.coroutines.flow.Flow

/**
 * Every field has a default, so the no-argument constructor gives a starting state: both
 * bottom-sheet types start as "filter", both sheets are hidden, text inputs are empty and
 * devicePrice is the string "0" rather than a number. devicesModel, lazyPagingItems and
 * devicesIdForShareLocation start as null, so readers must handle that case.
 * listDevicesServiceType and listDetailDevicesServiceType are var, so they can be replaced on an
 * existing instance as well as changed in place.
 */
data class DevicesFragmentUiState(
    val updatedUiState: Int = 0,
    val status: String = "ok",
    val message: String = "err",
    val countMessage: Int = 0,
    val countAlert: Int = 0,
    val typeOfBottomSheet: MutableState<String> = mutableStateOf("filter"),
    val typeOfOptionBottomSheet: MutableState<String> = mutableStateOf("filter"),
    val devicesModel: MutableState<DevicesData?> = mutableStateOf(null),
    val onStartRun: MutableState<Boolean> = mutableStateOf(false),
    val showBottomSheet: MutableState<Boolean> = mutableStateOf(false),
    val showOptionBottomSheetDevices: MutableState<Boolean> = mutableStateOf(false),
    val userId: Int? = null,
    val username: String? = null,
    val userRole: String = "",
    val enableCustomSearchFilterList: Boolean = false,
    val listSubUserResult: ArrayList<SubUserResult> = arrayListOf(),
    val devicesTypeForFilterScreen: MutableState<String> = mutableStateOf(""),
    val devicesTransactionTypeFilterScreen: MutableState<String> = mutableStateOf(""),
    val expirationType: MutableState<String> = mutableStateOf(""),
    val activationType: MutableState<String> = mutableStateOf(""),
    val timeRangeType: MutableState<String> = mutableStateOf(""),
    val defaultFromDateText: MutableState<String> = mutableStateOf(""),
    val defaultToDateText: MutableState<String> = mutableStateOf(""),
    val checkedDevicesSubUserFilterScreen: MutableState<Boolean> = mutableStateOf(false),
    val searchQuery: MutableState<String> = mutableStateOf(""),
    val subUserName: MutableState<String> = mutableStateOf(""),
    val idSubUser: MutableState<String> = mutableStateOf(""),
    val devicesTransactionTypeForAddDeviceScreen: MutableState<String> = mutableStateOf(""),
    val devicesTypeForAddDevicesScreen: MutableState<String> = mutableStateOf(""),
    val devicesService: MutableState<String> = mutableStateOf(""),
    val devicePrice: MutableState<String> = mutableStateOf("0"),
    val deviceName: MutableState<String> = mutableStateOf(""),
    val devicesSimCartNumber: MutableState<String> = mutableStateOf(""),
    val devicesPlaque: MutableState<String> = mutableStateOf(""),
    val devicesImei: MutableState<String> = mutableStateOf(""),
    val devicesHaveSerial: MutableState<Boolean> = mutableStateOf(false),
    val devicesSerial: MutableState<String> = mutableStateOf(""),
    var listDevicesServiceType: ArrayList<DevicesDetailsServiceTypes> = arrayListOf(),
    var listDetailDevicesServiceType: MutableMap<String, String> = mutableMapOf(),
    val devicesServiceName: MutableState<String> = mutableStateOf(""),
    val generatePassword: MutableState<String> = mutableStateOf(""),
    val lazyPagingItems: Flow<PagingData<DevicesData>>? = null,
    val devicesIdForShareLocation: MutableState<String?> = mutableStateOf(null)
)
