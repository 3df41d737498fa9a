package com.seltenix.asanservice.ui.screen.base.devices

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.seltenix.asanservice.data.model.device_reminders.DeviceReminderData
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.data.model.devices.DevicesGeofences
import com.seltenix.asanservice.data.model.devices_detail.DevicesDetailsServiceTypes
import com.seltenix.asanservice.data.model.geofence.GeoFenceResult
import com.seltenix.asanservice.data.model.group.GroupDevicesResult
import com.seltenix.asanservice.data.model.profile.ProfileParent
import com.seltenix.asanservice.data.model.subuser.SubUserResult

/**
 * State of the device option screens. As in DevicesFragmentUiState, the form fields are
 * MutableState holders that the screens write directly, and copy() shares them; the plain val
 * fields change only through copy(). deviceModel and type are the device and option the screens
 * were opened with (initializeViewModel).
 */
data class DevicesOptionUiState(
    val updatedUiState: Int = 0,
    val status: String = "ok",
    val message: String = "",
    val snackBarType: String = "",
    val deviceModel: DevicesData? = null,
    val type: String = "",
    val userId: Int? = null,
    val role: String = "",
    val parent: ProfileParent? = null,
    val typeOfBottomSheet: MutableState<String> = mutableStateOf(""),
    val showBottomSheet: MutableState<Boolean> = mutableStateOf(false),
    val selectedObjectId: MutableState<String> = mutableStateOf(""),
    val selectedObject: MutableState<DeviceReminderData?> = mutableStateOf(null),
    val connectionState: MutableState<String> = mutableStateOf(""),
    /* edit device */
    val deviceName: MutableState<String> = mutableStateOf(""),
    val deviceIcon: MutableState<String> = mutableStateOf(""),
    val deviceSimCart: MutableState<String> = mutableStateOf(""),
    /* change group */
    val listGroupDevices: List<GroupDevicesResult> = arrayListOf(),
    val groupId: MutableState<String> = mutableStateOf(""),
    /* sell and transfer */
    val listSubUserResult: MutableList<SubUserResult> = arrayListOf(),
    val idSubUser: MutableState<String> = mutableStateOf(""),
    /* renew and wallet */
    val listServiceTypes: List<DevicesDetailsServiceTypes> = arrayListOf(),
    val mapServiceTypes: MutableMap<String, String> = mutableMapOf(),
    val serviceTypeRenew: MutableState<String> = mutableStateOf(""),
    val amountOfCharge: MutableState<String> = mutableStateOf(""),
    /* geofences */
    val listGeoFenceDevices: List<GeoFenceResult> = arrayListOf(),
    val listRequestEditGeoFence: ArrayList<DevicesGeofences> = arrayListOf(),
    /* share location: selectedObjectId holds the token of the chosen link */
    val nameShareLocation: MutableState<String> = mutableStateOf(""),
    val dateShareLocation: MutableState<String> = mutableStateOf(""),
    val nameEditShareLocation: MutableState<String> = mutableStateOf(""),
    val dateEditShareLocation: MutableState<String> = mutableStateOf(""),
    val mobileSmsShareLocation: MutableState<String> = mutableStateOf(""),
    /* reminders: reminderTypeSelectable 0 is a date reminder, 1 a distance one */
    val reminderId: MutableState<String> = mutableStateOf(""),
    val reminderName: MutableState<String> = mutableStateOf(""),
    val reminderDescription: MutableState<String> = mutableStateOf(""),
    val reminderTypeSelectable: MutableState<Int> = mutableStateOf(1),
    val reminderDistance: MutableState<String> = mutableStateOf(""),
    val reminderDate: MutableState<String> = mutableStateOf(""),
    /*
     * commands: the chosen command (key and label, and its sub-command), the button text, the
     * time position, the sending method, and commandMessage, the command text (GT06) or parameter
     * (GT303) the command form composes.
     */
    val showCommandBottomSheet: MutableState<Boolean> = mutableStateOf(false),
    val commandTypeKey: MutableState<String> = mutableStateOf(""),
    val commandTypeValue: MutableState<String> = mutableStateOf(""),
    val commandSubTypeKey: MutableState<String> = mutableStateOf(""),
    val commandSubTypeValue: MutableState<String> = mutableStateOf(""),
    val commandButtonText: MutableState<String> = mutableStateOf(""),
    val commandTimePosition: MutableState<String> = mutableStateOf(""),
    val commandSendingMethod: MutableState<String> = mutableStateOf(""),
    val commandMessage: MutableState<String> = mutableStateOf("")
)
