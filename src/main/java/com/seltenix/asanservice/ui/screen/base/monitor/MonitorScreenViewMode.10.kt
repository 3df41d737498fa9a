package com.seltenix.asanservice.ui.screen.base.monitor

import android.util.Log
import androidx.compose.material.SnackbarHostState
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seltenix.asanservice.R
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.model.devices_list.ListDevices
import com.seltenix.asanservice.data.model.profile.ProfileResult
import com.seltenix.asanservice.data.repository.devices.RemoteDevicesRepository
import com.seltenix.asanservice.utils.calender.CalenderController
import com.seltenix.asanservice.utils.intent.IntentController
import com.seltenix.asanservice.utils.number.NumberController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.firstOrNull
import org.osmdroid.api.IMapController
import org.osmdroid.events.MapEventsReceiver
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Polygon

class MonitorScreenViewMode : ViewModel(), MapEventsReceiver {

    /*
     MutableStateFlow is an interface that we can use to update our states by.
     in private one we do we change it
     and other one is public one that accessible only from ui.
     */

    lateinit var uiState: StateFlow<MonitorScreenUiState>
        private set
    lateinit var snackBarHostState: SnackbarHostState
        private set
    @OptIn(ExperimentalMaterial3Api::class)
    lateinit var bottomSheetScaffoldState: BottomSheetScaffoldState

    /**
     * These lateinit fields must be assigned before any info method runs, or access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _uiState: MutableStateFlow<MonitorScreenUiState>
    private lateinit var monitorApiStatusDelegate: MutableState<MonitorApiStatus>
    private lateinit var remoteDevicesRepository: RemoteDevicesRepository
    private lateinit var dataStore: DataStoreController

    var monitorApiStatus: MonitorApiStatus
        get() = monitorApiStatusDelegate.value
        set(value) {
            // The value is backed by a Compose MutableState, so writing it notifies the
            // composables that read it.
            monitorApiStatusDelegate.value = value
        }


    var map: MapView? = null
    var mapController: IMapController? = null
    var initialized = false
    var initizlizeBondingBox = false
    var firstGetCurrentLocation = false
    var polygon: Polygon? = null
    var initializeExpirationTimeCheck = false




    /**
     * [infoListDevices] contains all the information about the device that used to
     * initialized the info windows.
     *
     * @param device [ListDevices] jsonObject that contains every feature of devices.
     */
    fun devicesInfoWindows(
        device: ListDevices
    ) {

        // This must run before infoDeviceStatus below, which reads the selected device from
        // infoListDevices rather than from the parameter.
        _uiState.value.infoListDevices = mutableStateOf(device)
        // A missing latitude or longitude is shown as 0.0, so a device without a location reads as
        // "0.0,0.0".
        _uiState.value.infoCoordinatesDevices.value =
            "${NumberController.roundDoubleNumber6Digit(device.data?.location?.latitude ?: 0.0)},${
                NumberController.roundDoubleNumber6Digit(
                    device.data?.location?.longitude ?: 0.0
                )
            }"
        // Kotlin string templates turn a null name or imei into the literal text "null".
        _uiState.value.infoDeviceName.value = "${device.name}"
        _uiState.value.infoDeviceIme.value = "${device.imei}"
        _uiState.value.infoDevicesLastConnection.value = CalenderController.convertGregorianDateToPersian(
            device.data?.fixed_at ?: "", true
        )
        _uiState.value.infoDevicesLastPosition.value = CalenderController.convertGregorianDateToPersian(
            device.data?.connected_at ?: "", true
        )
        // The address lookup and the speed text load asynchronously, so these fields may update
        // after this method returns.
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
        // The lookup runs on the IO dispatcher, and each emission from the repository flow
        // overwrites the address field.
        viewModelScope.launch(Dispatchers.IO) {

            // A null coordinate is converted by toString into the text "null" and is sent as that.
            remoteDevicesRepository.getAddress(
                device.data?.location?.latitude.toString(),
                device.data?.location?.longitude.toString()

            ).collect { apiStatus ->
                when (apiStatus) {
                    is NetworkStatus.Error -> {
                        // On error the address is cleared, so an address from a previously
                        // selected device is not left showing.
                        _uiState.value.infoDevicesAddress.value = ""


                    }
                    is NetworkStatus.Success -> {
                        // If address, components or displayAddress is null, the field shows the
                        // text "null".
                        _uiState.value.infoDevicesAddress.value = "${apiStatus.value.address?.components?.displayAddress}"
                    }
                }
            }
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

        // This throws if map has not been assigned yet, so the map view must be set before this is
        // called.
        IntentController.intentToAllNavigationApplication(
            map!!.context,
            (_uiState.value.infoListDevices.value as ListDevices?)?.data?.location?.latitude
                .toString(),
            (_uiState.value.infoListDevices.value as ListDevices?)?.data?.location?.longitude?.toString()
        )

    }


    /**
     * [infoMyLocation] moves the map to the location of the selected device
     * and toggles the bottom sheet.
     */
    fun infoMyLocation() {


        // With no device selected, both values are null and the map animates to 0.0, 0.0 at zoom
        // 18.
        val latitude = (_uiState.value.infoListDevices.value as ListDevices?)?.data?.location?.latitude
        val longitude = (_uiState.value.infoListDevices.value as ListDevices?)?.data?.location?.longitude
        map?.controller?.animateTo(
            GeoPoint(
                latitude ?: 0.0,
                longitude ?: 0.0
            ), 18.0, null
        )

        toggleModalBottomSheet(null)



    }


    /**
     * [infoDeviceStatus] sets the status of devices using name.
     */
    fun infoDeviceStatus() {


        // A null or unrecognised status name shows the offline text. If map is null, the status
        // becomes the text "null".
        when ((_uiState.value.infoListDevices.value as ListDevices?)?.data?.status?.name) {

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

        viewModelScope.launch(Dispatchers.IO) {
            var unit = "km"
            var measure = ""

            /**
             * check the user was logging
             */
            if (dataStore.userModel() != null) {

                // This reads only the first emitted profile. If there is none, or the distance
                // setting is missing, the unit stays "km".
                val userSetting: ProfileResult? = dataStore.userModel()?.firstOrNull()
                unit = userSetting?.settings?.units?.distance ?: unit
            }

            // A null speed is shown as "null" in the text.
            val speed = device.data?.speed?.toInt()
            // Only "mi" and "nmi" have their own labels. Every other unit falls back to km/h.
            measure = when (unit) {
                "mi" -> "mph"
                "nmi" -> "knot"
                else -> "km/h"
            }


            // For example, speed 42 with unit "mi" gives " 42 mph ", including the leading and
            // trailing spaces.
            _uiState.value.infoDevicesTimeOrSpeed.value = " $speed ${measure} "

            Log.i("SAKDJGSAHCXZCSADWUD", unit)
        }

    }


}
