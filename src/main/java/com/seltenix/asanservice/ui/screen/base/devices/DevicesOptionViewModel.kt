package com.seltenix.asanservice.ui.screen.base.devices

import android.content.Context
import androidx.compose.material.SnackbarHostState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.model.device_reminders.DeviceReminderData
import com.seltenix.asanservice.data.model.device_reminders.DeviceReminderEditRequest
import com.seltenix.asanservice.data.model.device_reminders.DevicesAddReminderRequest
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.data.model.devices_command.CommandRequest
import com.seltenix.asanservice.data.model.devices_configuration.DevicesConfigurationData
import com.seltenix.asanservice.data.model.devices_detail.EditGeoFenceRequest
import com.seltenix.asanservice.data.model.devices_share.DevicesShareAddRequest
import com.seltenix.asanservice.data.model.devices_share.DevicesShareData
import com.seltenix.asanservice.data.model.devices_share.DevicesShareEditRequest
import com.seltenix.asanservice.data.model.devices_share.DevicesShareSmsRequest
import com.seltenix.asanservice.data.model.group.GroupDevicesModel
import com.seltenix.asanservice.data.model.profile.ProfileModel
import com.seltenix.asanservice.data.repository.devices.RemoteDevicesRepository
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository
import com.seltenix.asanservice.utils.calender.CalenderController
import com.seltenix.asanservice.utils.generator.CommandsGenerator
import dagger.hilt.android.lifecycle.HiltViewModel
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The per-device options (edit, SIM number, group, geofences, renew and wallet, sell and transfer,
 * share location, reminders, configuration, commands). Each request goes through the repositories
 * and its answer to the collector of the same name, which shows the server's message through
 * showSnackBar.
 */
@HiltViewModel
class DevicesOptionViewModel @Inject constructor(
    internal val contextRef: WeakReference<Context>,
    private val devicesRepository: RemoteDevicesRepository,
    private val dataStoreController: DataStoreController,
    private val userRepository: RemoteUserRepository
) : ViewModel() {
    internal val _uiState: MutableStateFlow<DevicesOptionUiState> =
        MutableStateFlow(DevicesOptionUiState())
    val uiState: StateFlow<DevicesOptionUiState> = _uiState.asStateFlow()

    val snackBarHostState = SnackbarHostState()

    init {
        getUserData()
    }

    /**
     * The stored user first, then the server's profile through GetUserProfileCollector (the
     * repository asks again every 30 seconds while this view model lives).
     */
    private fun getUserData() {
        viewModelScope.launch(Dispatchers.IO) {
            val data = dataStoreController.userModel().first()
            _uiState.update {
                it.copy(userId = data?.id, role = data?.role ?: "", parent = data?.parent)
            }
            userRepository.getProfile(data?.id.toString())
                .collect(GetUserProfileCollector(this@DevicesOptionViewModel))
        }
    }

    internal fun successResultProfile(profileModel: ProfileModel) {
        _uiState.update {
            it.copy(
                userId = profileModel.result.id,
                role = profileModel.result.role,
                parent = profileModel.result.parent
            )
        }
    }

    private suspend fun userId(): String =
        (_uiState.value.userId ?: dataStoreController.userModel().first()?.id).toString()

    /**
     * Groups and geofences belong to the device's owner, who may be a sub-user.
     */
    private suspend fun ownerId(): String =
        _uiState.value.deviceModel?.user?.id?.toString() ?: userId()

    private fun deviceId(): String = _uiState.value.deviceModel?.id.toString()

    /**
     * The screens call this on every recomposition; only another device or option starts over:
     * the edit fields take the device's values and the option's list is loaded.
     */
    fun initializeViewModel(deviceModel: DevicesData?, type: String) {
        val state = _uiState.value
        if (state.type == type && state.deviceModel?.id == deviceModel?.id) return
        _uiState.update { it.copy(deviceModel = deviceModel, type = type) }
        _uiState.value.apply {
            deviceName.value = deviceModel?.name ?: ""
            deviceIcon.value = deviceModel?.icon ?: ""
            deviceSimCart.value = deviceModel?.mobile ?: ""
            groupId.value = deviceModel?.group?.id?.toString() ?: ""
            idSubUser.value = ""
            serviceTypeRenew.value = ""
            listRequestEditGeoFence.clear()
        }
        when (type) {
            "Renew" -> getDevicesDetails(deviceModel?.deviceType?.name.toString())
            "ChangeGroup" -> getGroupDevices()
            "Fence" -> getGeoFenceDevices()
            "SellAndTransfer" -> getSubUser()
        }
    }

    /**
     * The snackbars read status and message from uiState; snackBarType tells the short snackbar's
     * colour ("short +1" for the success codes "ok" and "200").
     */
    fun showSnackBar(status: String, context: String) {
        _uiState.update {
            it.copy(
                status = status,
                message = context,
                snackBarType = if (status == "ok" || status == "200") "short +1" else "short -1"
            )
        }
        viewModelScope.launch {
            snackBarHostState.showSnackbar(message = context)
        }
    }

    /**
     * A new state value; the share and reminder lists reload on it.
     */
    fun refreshList() {
        _uiState.update { it.copy(updatedUiState = it.updatedUiState + 1) }
    }

    /**
     * A panel name ("add", "edit", "sms", "addReminder", "editReminder", "wallet") opens the
     * options sheet with that panel; null or "" closes it.
     */
    fun toggleBottomSheet(item: String? = null) {
        _uiState.value.typeOfBottomSheet.value = item ?: ""
        _uiState.value.showBottomSheet.value = !item.isNullOrEmpty()
    }

    /**
     * Opens the command sheet for a command chosen in the state's command fields; "" closes it.
     */
    fun toggleCommandBottomSheet(type: String) {
        _uiState.value.showCommandBottomSheet.value = type.isNotEmpty()
    }

    /* edit device and SIM number */

    /**
     * PUT devices/{id}. With onlySimCart only the SIM number (deviceSimCart) changes, otherwise the
     * edit screen's name and icon; the other fields keep the device's values. callBack gets
     * whether the server accepted it.
     */
    fun editDevices(
        onlySimCart: Boolean = false,
        deviceModel: DevicesData? = _uiState.value.deviceModel,
        callBack: (Boolean) -> Unit = {}
    ) {
        val state = _uiState.value
        viewModelScope.launch(Dispatchers.IO) {
            devicesRepository.editDevice(
                idDevice = deviceModel?.id.toString(),
                name = if (onlySimCart) deviceModel?.name ?: "" else state.deviceName.value,
                icon = if (onlySimCart) deviceModel?.icon ?: "" else state.deviceIcon.value,
                imei = deviceModel?.imei ?: "",
                serial = deviceModel?.serial ?: "",
                mobile = state.deviceSimCart.value,
                remarks = deviceModel?.remarks ?: ""
            ).collect(EditDevicesCollector<Unit>(this@DevicesOptionViewModel, callBack))
        }
    }

    /* change group */

    fun getGroupDevices() {
        viewModelScope.launch(Dispatchers.IO) {
            devicesRepository.groupDevices(ownerId())
                .collect(GroupDevicesCollector(this@DevicesOptionViewModel))
        }
    }

    internal fun successResultDevices(groupDevicesModel: GroupDevicesModel) {
        _uiState.update { it.copy(listGroupDevices = groupDevicesModel.result) }
    }

    fun changeGroupDevice() {
        viewModelScope.launch(Dispatchers.IO) {
            devicesRepository.changeGroupDevice(deviceId(), _uiState.value.groupId.value)
                .collect(ChangeGroupDeviceCollector<Unit>(this@DevicesOptionViewModel))
        }
    }

    /* geofences */

    fun getGeoFenceDevices() {
        viewModelScope.launch(Dispatchers.IO) {
            devicesRepository.fenceDevice(ownerId())
                .collect(GetGeoFenceDeviceCollector(this@DevicesOptionViewModel))
        }
    }

    /**
     * The server keeps only the fences sent, so the device's saved flags go along with the pending
     * changes, which replace them fence by fence.
     */
    fun editGeoFenceDevices() {
        val state = _uiState.value
        val pending = state.listRequestEditGeoFence
        val saved = state.deviceModel?.geofences.orEmpty().filter { g -> pending.none { it.id == g.id } }
        viewModelScope.launch(Dispatchers.IO) {
            devicesRepository.editFenceDevice(deviceId(), EditGeoFenceRequest(ArrayList(saved + pending)))
                .collect(EditGeoFenceDevicesCollector(this@DevicesOptionViewModel))
        }
    }

    /* renew and wallet */

    fun getDevicesDetails(name: String) {
        viewModelScope.launch(Dispatchers.IO) {
            devicesRepository.getDevicesDetails(name)
                .collect(GetDevicesDetailsCollector(this@DevicesOptionViewModel))
        }
    }

    /**
     * PUT devices/{id}/renew with the service type chosen in serviceTypeRenew.
     */
    fun renewDevices() {
        viewModelScope.launch(Dispatchers.IO) {
            devicesRepository.renewDevices(deviceId(), _uiState.value.serviceTypeRenew.value)
                .collect(EditDevicesCollector<Unit>(this@DevicesOptionViewModel) {})
        }
    }

    /**
     * POST user/{id}/payments with amountOfCharge; ChargeWalletCollector opens the payment page.
     */
    fun chargeWallet(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            userRepository.chargeWallet(userId(), _uiState.value.amountOfCharge.value)
                .collect(ChargeWalletCollector<Unit>(context, this@DevicesOptionViewModel))
        }
    }

    /* sell and transfer */

    fun getSubUser() {
        _uiState.value.listSubUserResult.clear()
        viewModelScope.launch(Dispatchers.IO) {
            userRepository.subUser(userId())
                .collect(GetSubUserCollector(this@DevicesOptionViewModel))
        }
    }

    /**
     * PUT devices/{id}/move to the account in idSubUser.
     */
    fun sellAndTransferDevices() {
        viewModelScope.launch(Dispatchers.IO) {
            devicesRepository.sellAndTransferDevices(deviceId(), _uiState.value.idSubUser.value)
                .collect(EditDevicesCollector<Unit>(this@DevicesOptionViewModel) {})
        }
    }

    /* share location: the link chosen in the list is addressed by its token in selectedObjectId */

    fun getListShareDevices(deviceId: String): Flow<PagingData<DevicesShareData>> =
        devicesRepository.getPaginationDevicesShare(deviceId).cachedIn(viewModelScope)

    fun addShareDeviceLocation(deviceId: String) {
        val state = _uiState.value
        val request = DevicesShareAddRequest(
            name = state.nameShareLocation.value,
            expiredAt = CalenderController.convertPersianDateToGregorian(state.dateShareLocation.value)
        )
        viewModelScope.launch(Dispatchers.IO) {
            devicesRepository.addShareLocation(deviceId, request)
                .collect(AddShareDeviceLocationCollector<Unit>(this@DevicesOptionViewModel))
        }
    }

    fun editShareDeviceLocation(deviceId: String) {
        val state = _uiState.value
        viewModelScope.launch(Dispatchers.IO) {
            devicesRepository.editShareLocation(
                deviceId,
                state.selectedObjectId.value,
                DevicesShareEditRequest(name = state.nameEditShareLocation.value)
            ).collect(EditShareDeviceLocationCollector(this@DevicesOptionViewModel))
        }
    }

    fun smsShareDevicesLocation(deviceId: String) {
        val state = _uiState.value
        viewModelScope.launch(Dispatchers.IO) {
            devicesRepository.smsShareLocation(
                deviceId,
                state.selectedObjectId.value,
                DevicesShareSmsRequest(mobile = state.mobileSmsShareLocation.value)
            ).collect(EditShareDeviceLocationCollector(this@DevicesOptionViewModel))
        }
    }

    fun deleteShareDeviceLocation(deviceId: String, token: String) {
        viewModelScope.launch(Dispatchers.IO) {
            devicesRepository.deleteShareLocation(deviceId, token)
                .collect(DeleteShareDevicesLocationCollector<Unit>(this@DevicesOptionViewModel))
        }
    }

    /* reminders: type 0 is a date reminder (reminderDate), 1 a distance one (reminderDistance) */

    fun getListEventDevices(deviceId: String): Flow<PagingData<DeviceReminderData>> =
        devicesRepository.getPaginationDevicesReminder(deviceId).cachedIn(viewModelScope)

    private fun reminderType() =
        if (_uiState.value.reminderTypeSelectable.value == 0) "date" else "distance"

    private fun reminderDistance() =
        if (reminderType() == "distance") _uiState.value.reminderDistance.value else null

    private fun reminderEventTime() =
        if (reminderType() == "date")
            CalenderController.convertPersianDateToGregorian(_uiState.value.reminderDate.value)
        else null

    fun addReminder(deviceId: String) {
        val state = _uiState.value
        val request = DevicesAddReminderRequest(
            name = state.reminderName.value,
            description = state.reminderDescription.value,
            type = reminderType(),
            distance = reminderDistance(),
            eventTime = reminderEventTime()
        )
        viewModelScope.launch(Dispatchers.IO) {
            devicesRepository.addReminder(deviceId, request)
                .collect(AddReminderCollector<Unit>(this@DevicesOptionViewModel))
        }
    }

    /**
     * Saves the reminder in reminderId (set by EditReminderAction).
     */
    fun editReminder(deviceId: String) {
        val state = _uiState.value
        val request = DeviceReminderEditRequest(
            name = state.reminderName.value,
            description = state.reminderDescription.value,
            type = reminderType(),
            distance = reminderDistance(),
            eventTime = reminderEventTime()
        )
        viewModelScope.launch(Dispatchers.IO) {
            devicesRepository.editReminder(deviceId, state.reminderId.value, request)
                .collect(EditReminderCollector(this@DevicesOptionViewModel))
        }
    }

    /**
     * Deletes the reminder in reminderId (set by deleteReminderAndNotify).
     */
    fun deleteReminder(deviceId: String) {
        val reminderId = _uiState.value.reminderId.value
        viewModelScope.launch(Dispatchers.IO) {
            devicesRepository.deleteReminder(deviceId, reminderId)
                .collect(DeleteReminderCollector<Unit>(this@DevicesOptionViewModel))
        }
    }

    /* configuration */

    fun getListConfiguration(deviceId: String): Flow<PagingData<DevicesConfigurationData>> =
        devicesRepository.getPaginationDevicesConfiguration(deviceId).cachedIn(viewModelScope)

    /**
     * POST devices/{id}/configuration_groups; the list reloads once the server has taken it.
     */
    fun sendConfiguration(idDevice: String) {
        viewModelScope.launch(Dispatchers.IO) {
            devicesRepository.sendConfiguration(idDevice)
                .collect(EditDevicesCollector<Unit>(this@DevicesOptionViewModel) { if (it) refreshList() })
        }
    }

    /* commands */

    fun onTask(event: DevicesOptionEvent) {
        when (event) {
            is DevicesOptionEvent.SendCommand -> {
                val device = _uiState.value.deviceModel ?: return
                _uiState.value.commandTypeKey.value = event.key
                _uiState.value.commandSubTypeKey.value = ""
                showSnackBar("ok", event.message)
                addCommandDevices(device.deviceType?.name.toString(), device)
            }
        }
    }

    /**
     * Sends the command chosen in the state (the sub-command's key, else the command's) to the
     * device: as a GT303 text command ("coban" types) built from its protocol number with
     * commandMessage as its parameter, or as a GT06 packet ("concox" and "gs10g" types) around the
     * text in commandMessage. Other types send nothing.
     */
    fun addCommandDevices(deviceType: String, deviceModel: DevicesData) {
        val state = _uiState.value
        val key = state.commandSubTypeKey.value.ifEmpty { state.commandTypeKey.value }
        val message = state.commandMessage.value
        if (deviceType.contains("coban")) {
            val command = CommandsGenerator.generateCommandGT303(
                deviceModel.imei.toString(),
                CommandsGenerator.protocolNumberForGT303(key),
                message.ifEmpty { null }
            )
            sendCommand(deviceModel, CommandRequest(message = message, command = command, boolean = false, type = key))
        } else if (deviceType.contains("concox") || deviceType.contains("gs10g")) {
            val command = CommandsGenerator.generateCommandGT06(message)
            sendCommand(deviceModel, CommandRequest(message = message, command = command, boolean = true, type = key))
        }
    }

    private fun sendCommand(deviceModel: DevicesData, body: CommandRequest) {
        viewModelScope.launch(Dispatchers.IO) {
            devicesRepository.command(deviceModel.id.toString(), body)
                .collect(EditDevicesCollector<Unit>(this@DevicesOptionViewModel) {})
        }
    }
}
