package com.seltenix.asanservice.ui.screen.base.monitor

import android.content.res.Resources
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seltenix.asanservice.R
import com.seltenix.asanservice.data.model.SendNameToServer
import com.seltenix.asanservice.data.model.devices_list.ListDevicesModel
import com.seltenix.asanservice.data.repository.devices.RemoteDevicesRepository
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.osmdroid.api.IMapController
import org.osmdroid.events.MapEventsReceiver
import org.osmdroid.views.MapView

class MonitorScreenViewMode(
    private val remoteDevicesRepository: RemoteDevicesRepository,
) : ViewModel(), MapEventsReceiver {

    private val _uiState = MutableStateFlow(MonitorScreenUiState())

    var map: MapView? = null
    var mapController: IMapController? = null
    /**
     * Held weakly so this ViewModel does not keep the view's Resources alive after the screen goes
     * away.
     */
    private var resources: WeakReference<Resources>? = null

    internal fun successResultUpdatedDevices(devicesModel: ListDevicesModel) {
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    listSingleOfDevice = devicesModel.result.toMutableList(),
                )
            }
            // The marker is redrawn only when the map, its controller and the Resources are all
            // still present; otherwise only the device list changes.
            if (map != null && mapController != null && resources?.get() != null) {
                addCarMarkerMap(
                    map!!,
                    mapController,
                    resources!!.get()!!,
                    resources!!.get()!!.getDrawable(R.drawable.car_marker, null)
                )
            }

            expirationTimeControllerForOneDevice()
        }
    }

    fun getDevices(deviceId: String) {
        Log.i("ResponseSingleDevices", "ASDASD")
        viewModelScope.launch(Dispatchers.IO) {
            // A missing user id is sent as an empty string rather than skipping the request.
            remoteDevicesRepository.getListDevices(_uiState.value.userId ?: "", "1", deviceId)
                .collect(DevicesCollector(this@MonitorScreenViewMode))
        }
    }

    internal fun successResultDevices(devicesModel: ListDevicesModel) {
        viewModelScope.launch {

            _uiState.update {
                it.copy(
                    listDevices = devicesModel.result.toMutableList(),
                    listGroupDevices = _uiState.value.listGroupDevices.ifEmpty {
                        devicesModel.result.toMutableList()
                    },
                    listAllGroupDevice = _uiState.value.listGroupDevices.map { device -> device.devices }
                        .flatten()
                        .toMutableList()
                )
            }

            // A single group holding a single device without coordinates gets flagged
            if (_uiState.value.listGroupDevices.size == 1 && (_uiState.value.listGroupDevices.firstOrNull()?.devices?.size
                    ?: 0) == 1) {
                // A missing longitude or latitude counts as no location.
                if (_uiState.value.listGroupDevices.firstOrNull()?.devices?.firstOrNull()
                        ?.data?.location?.longitude == null || _uiState.value.listGroupDevices.firstOrNull()?.devices?.firstOrNull()
                        ?.data?.location?.latitude == null
                ) {
                    // Set in place on the holder inside the state, not through copy; nothing here
                    // ever sets it back to false.
                    _uiState.value.showEmptyLocationDevice.value = true
                }
            }
        }
    }

    fun addGroupOfDevice(nameGroup: String) {
        // The loading status is set on the caller's thread before the request starts.
        setMonitorApiStatus(MonitorApiStatus.LoadingGroupOfDeviceApi("addGroup"))
        viewModelScope.launch(Dispatchers.IO) {
            remoteDevicesRepository.addGroup(
                _uiState.value.userId ?: "",
                SendNameToServer(nameGroup)
            )
                .collect(AddGroupOfDeviceCollector(this@MonitorScreenViewMode))
        }
    }

    fun deleteGroupOfDevice(idGroup: String) {
        setMonitorApiStatus(MonitorApiStatus.LoadingGroupOfDeviceApi("deleteGroup"))
        viewModelScope.launch(Dispatchers.IO) {
            remoteDevicesRepository.deleteGroup(
                idGroup
            )
                .collect(DeleteGroupOfDeviceCollector(this@MonitorScreenViewMode))
        }
    }

    fun editGroupOfDevice(idGroup: String, newName: String) {
        setMonitorApiStatus(MonitorApiStatus.LoadingGroupOfDeviceApi("editGroup"))
        viewModelScope.launch(Dispatchers.IO) {
            editGroupOfDeviceBody(newName, this@MonitorScreenViewMode, idGroup)
        }
    }

}
