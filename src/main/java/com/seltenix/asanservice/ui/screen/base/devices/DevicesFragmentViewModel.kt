/*
 * Holds the state of the devices screen and runs its server calls. At start it reads the stored
 * user into uiState, then loads the sub-users and a default paged device list. The screen reads
 * uiState and calls methods here to edit form fields, toggle bottom sheets, type a search or apply
 * filters. Each network call runs on Dispatchers.IO in viewModelScope and hands its results to a
 * collector class, which takes this view model and writes back into _uiState. Some uiState fields
 * are replaced through copy and emit a new state, while the form fields are value holders changed
 * in place. Every list request needs userId, which getUserData sets before it asks for anything.
 */
package com.seltenix.asanservice.ui.screen.base.devices

import android.content.Context
import android.util.Log
import androidx.compose.material.SnackbarHostState
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.google.gson.Gson
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.local.AppListDevices
import com.seltenix.asanservice.data.model.devices.AddDevicesRequest
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.data.model.devices_command.CommandRequest
import com.seltenix.asanservice.data.model.profile.ProfileResult
import com.seltenix.asanservice.data.model.subuser.SubUserResult
import com.seltenix.asanservice.data.repository.devices.RemoteDevicesRepository
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository
import com.seltenix.asanservice.utils.calender.CalenderController
import com.seltenix.asanservice.utils.generator.CommandsGenerator
import dagger.hilt.android.lifecycle.HiltViewModel
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Hilt supplies the constructor arguments. contextRef, devicesRepository and _uiState are internal
 * so that the collector classes, which receive this view model, can reach them.
 */
@HiltViewModel
class DevicesFragmentViewModel @Inject constructor(
    internal val contextRef: WeakReference<Context>,
    internal val devicesRepository: RemoteDevicesRepository,
    private val dataStoreController: DataStoreController,
    private val userRepository: RemoteUserRepository
) : ViewModel() {
    /**
     * Counters, user data, enableCustomSearchFilterList and lazyPagingItems are replaced through
     * update and copy, which makes uiState emit. The form fields are holders whose value is set in
     * place, which does not make uiState emit. updatedUiState exists to force an emission after
     * such in-place changes.
     */
    internal val _uiState: MutableStateFlow<DevicesFragmentUiState> =
        MutableStateFlow(DevicesFragmentUiState())
    val uiState: StateFlow<DevicesFragmentUiState> = _uiState.asStateFlow()

    /**
     * Used only by showSnackBar. The text to show is kept in uiState.message, not passed to the
     * host.
     */
    val snackBarHostState = SnackbarHostState()

    /**
     * Stays null until getUserData has read the stored user model.
     */
    private val retrieveUserData = MutableStateFlow<ProfileResult?>(null)

    private val _search = MutableStateFlow("")
    /**
     * stateIn with WhileSubscribed collects _search only while something subscribes, and starts at
     * "". getSearchQueryDevices builds its requests on this flow.
     */
    val search: StateFlow<String> = _search.asStateFlow()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = ""
        )

    /**
     * Starts hidden, and because skipPartiallyExpanded is false the sheet can rest half open.
     */
    @ExperimentalMaterial3Api
    val bottomSheetState = SheetState(
        skipPartiallyExpanded = false,
        initialValue = SheetValue.Hidden
    )
    /**
     * Wraps bottomSheetState with its own material3 SnackbarHostState, separate from
     * snackBarHostState above.
     */
    @ExperimentalMaterial3Api
    val bottomSheetScaffoldState = BottomSheetScaffoldState(
        bottomSheetState = bottomSheetState,
        snackbarHostState = androidx.compose.material3.SnackbarHostState(),
    )

    /**
     * Property initializers and init blocks run in declaration order, so nothing called from here
     * may touch _refreshUiActions or refreshUiAction, which are assigned only after this block.
     * getUserData asks for the sub-users and the list once the stored user has been read into
     * uiState, so both requests carry the user's id.
     */
    init {
        getUserData()
    }

    // Shared Flow for handling UI actions
    private val _refreshUiActions = MutableSharedFlow<DevicesFragmentUiState>()
    /**
     * With no replay, a refresh emitted while nothing collects refreshUiAction is dropped.
     * WhileSubscribed keeps _refreshUiActions collected only while the screen listens.
     */
    val refreshUiAction = _refreshUiActions.asSharedFlow()
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(), 0)

    /**
     * id goes to the repository as a String. The same value map is handed to the collector, so it
     * can store exactly what was sent once the server accepts it.
     */
    fun onUpdateNotificationSettings(id: Int, value: Map<String, Boolean>) {
        viewModelScope.launch(Dispatchers.IO) {
            // An accepted change is written into devicesModel and bumps the counter.
            devicesRepository.updatePushNotification(id.toString(), value)
                .collect(DevicesNotificationSettingsCollector(this@DevicesFragmentViewModel, value))
        }
    }

    /**
     * Each call raises the counter by one, for example from 3 to 4. Its only effect is a new
     * uiState value that collectors notice.
     */
    fun updatedUiState() {
        // Increment the updatedUiState counter
        _uiState.update { currentState ->
            currentState.copy(updatedUiState = _uiState.value.updatedUiState + 1)
        }
    }

    /**
     * "addDevice" resets the add-device form, and any other string resets the filter form and
     * enableCustomSearchFilterList. The price resets to "0", not to an empty string.
     */
    fun clearData(type: String) {
        // Only the exact string "addDevice" selects the add-device branch. Every other value,
        // including "", takes the filter branch.
        if (type=="addDevice"){
            _uiState.value.run {
                devicesTransactionTypeForAddDeviceScreen.value = ""
                devicesTypeForAddDevicesScreen.value = ""
                subUserName.value = ""
                idSubUser.value = ""
                deviceName.value = ""
                devicePrice.value = "0"
                devicesService.value = ""
                devicesSimCartNumber.value = ""
                devicesPlaque.value = ""
                devicesImei.value = ""
            }
        }else{
            // enableCustomSearchFilterList is reset through copy so the change is emitted, while
            // the form fields below are mutated in place.
            _uiState.update { currentState ->
                currentState.copy(
                    enableCustomSearchFilterList = false
                )
            }
            _uiState.value.run {
                devicesTypeForFilterScreen.value = ""
                devicesTransactionTypeFilterScreen.value = ""
                expirationType.value = ""
                activationType.value = ""
                timeRangeType.value = ""
                defaultFromDateText.value = ""
                defaultToDateText.value = ""
                checkedDevicesSubUserFilterScreen.value = false
            }
        }
    }
    /**
     * Clears what getDevicesDetails fills: the service name, both service-type lists and the
     * serial fields. The lists are cleared in place, so anything holding them sees them empty.
     */
    fun clearAddDevicesProperty() {
        _uiState.value.apply {
            devicesServiceName.value = ""
            listDevicesServiceType.clear()
            listDetailDevicesServiceType.clear()
            devicesHaveSerial.value = false
            devicesSerial.value = ""
        }
    }
    // Function to toggle the bottom sheet
    fun toggleBottomSheet(type: String?) {
        // The type is stored before the flip, and null is stored as "". The visibility flips
        // whatever the type, so a call with a new type while the sheet is open closes it.
        _uiState.value.typeOfBottomSheet.value = type ?: ""
        val currentShowState = _uiState.value.showBottomSheet.value
        _uiState.value.showBottomSheet.value = !currentShowState
    }
    /**
     * Works like toggleBottomSheet, but on the device option sheet's own type and visibility
     * holders.
     */
    fun toggleOptionDevicesBottomSheet(type: String?) {
        _uiState.value.typeOfOptionBottomSheet.value = type ?: ""
        val currentShowState = _uiState.value.showOptionBottomSheetDevices.value
        _uiState.value.showOptionBottomSheetDevices.value = !currentShowState
    }


    /**
     * Status values used in this class are "0" for a failed add-form check and "-1" for a wrong
     * command password.
     */
    fun showSnackBar(status: String, message: String) {
        _uiState.update { currentState ->
            currentState.copy(status = status, message = message)
        }
        // showSnackbar suspends until the snackbar is dismissed, so it runs in its own coroutine
        // and this method returns at once.
        viewModelScope.launch {
            snackBarHostState.showSnackbar(message = "")
        }
    }

    private fun getUserData() {
        viewModelScope.launch {// here we fetch a flow
            // first() takes only the value stored now. Later changes to the stored user do not
            // reach uiState or retrieveUserData.
            val data = dataStoreController.userModel().first()  // and use first to trigger the flow  (consume it)
            retrieveUserData.value = data
            // With no stored user, both counts become 0, userRole becomes "", and userId and
            // username stay null.
            _uiState.update { currentState ->
                currentState.copy(
                    countMessage = data?.messages ?: 0,
                    countAlert = data?.alerts ?: 0,
                    userId = data?.id,
                    username = data?.username,
                    userRole = data?.role ?: ""
                )
            }

            Log.i("PaginationDevices", _uiState.value.userId.toString())
            // These calls run after the update above, so both requests read the userId just set. A
            // null userId is sent as the string "null".
            getSubUser()
            getDefaultFilteredDevices()
        }
    }
    /**
     * The stored user model, which getUserData reads at start; null until then. The add form's
     * prices are counted with its per-unit price.
     */
    fun userProfile(): StateFlow<ProfileResult?> {
        // The mutable flow is returned typed as StateFlow, so callers can read it but not set it.
        return retrieveUserData
    }
    /**
     * Each call inserts one more own-account entry at index 0, ahead of whatever the list already
     * holds.
     */
    fun getSubUser() {

        // The own entry uses the user's id, or 0 when userId is null, a fixed role "role" and the
        // localized R.string.own name from StringResource.updateResources.
        _uiState.value.listSubUserResult.add(
            0, SubUserResult(
                id = _uiState.value.userId ?: 0,
                role = "role",
                fullname = StringResource.updateResources(contextRef.get()!!).resources.getString(
                    R.string.own
                )
            )
        )

        // The server's sub-users are appended after the own-account entry.
        viewModelScope.launch(Dispatchers.IO) {
            // The request uses userId turned into a String, and SubUserCollector receives the
            // results.
            userRepository.subUser(
                id = _uiState.value.userId.toString()
            ).collect(SubUserCollector(this@DevicesFragmentViewModel))
        }
    }
    /**
     * The Log calls only trace progress through the coroutine.
     */
    fun refreshList() {
        Log.i("refreshList", "1")
        // The event goes out first. Then the service details, the add form and the filter form are
        // reset, and clearData("") also sets enableCustomSearchFilterList back to false.
        viewModelScope.launch {
            Log.i("refreshList", "2")
            // Emit the refresh action
            _refreshUiActions.emit(DevicesFragmentUiState())
            clearAddDevicesProperty()
            clearData("addDevice")
            clearData("")
            Log.i("refreshList", "3")
        }
    }
    @OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
    fun getDefaultFilteredDevices() {
        // The default list is page "1" with limit "25", isPlus "1" and every filter null. cachedIn
        // keeps the loaded pages in viewModelScope, so recollecting lazyPagingItems does not
        // reload them. Any custom list stored earlier is replaced.
        _uiState.update { currentState ->
            currentState.copy(
                lazyPagingItems = devicesRepository.getPaginationDevices(
                    userId = _uiState.value.userId.toString(),
                    send_sms = null,
                    arrival_date_from = null,
                    arrival_date_to = null,
                    page = "1",
                    limit = "25",
                    service = null,
                    plaque = null,
                    imei = null,
                    isPlus = "1",
                    transactionType = null,
                    billType = null,
                    from = null,
                    to = null
                ).cachedIn(viewModelScope)
            )
        }

    }

    @OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
    fun getSearchQueryDevices(): Flow<PagingData<DevicesData>> {
        // Only the last query within 600 ms is sent. Typing "12" and then "123" inside that window
        // makes one request, for "123". flatMapLatest cancels the previous paging flow. StateFlow
        // drops a value equal to the current one, so setting the same query again makes no new
        // request. The initial "" also triggers a request with an empty query.
        return search
            .debounce(600.toDuration(DurationUnit.MILLISECONDS))
            .flatMapLatest { query ->
                flow { emitSearchQueryDevices(this@DevicesFragmentViewModel, query) }
            }
    }

    /**
     * Called on every edit. getSearchQueryDevices waits for the typing to pause before it makes a
     * request.
     */
    fun setSearch(query: String) {
        _search.value = query
    }

    /**
     * Only turns on the custom list flag. Nothing is fetched here.
     */
    fun onSearchClickListener() {
        _uiState.update { currentState ->
            currentState.copy(
                enableCustomSearchFilterList = true
            )
        }
    }

    /**
     * The flag is set to true even when the method then returns null. A null result leaves
     * lazyPagingItems as it was.
     */
    @OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
    fun getCustomFilteredDevices(): Flow<PagingData<DevicesData>>? {
        _uiState.update { currentState ->
            currentState.copy(
                enableCustomSearchFilterList = true
            )
        }

        // Each filter label chosen on screen is mapped back to its key by searching the map's
        // values. If no entry matches, the key is null. If several keys share a label, the first
        // in the map's order is used. devicesTypes needs no context, while the other three maps
        // are built from contextRef.
        val service = AppListDevices.devicesTypes
            .filterValues { it == _uiState.value.devicesTypeForFilterScreen.value }
            .keys.firstOrNull()

        val activationType = AppListDevices.activationType(contextRef.get()!!)
            .filterValues { it == _uiState.value.activationType.value }
            .keys.firstOrNull()

        val expirationType = AppListDevices.expirationType(contextRef.get()!!)
            .filterValues { it == _uiState.value.expirationType.value }
            .keys.firstOrNull()

        val timeRangeType = AppListDevices.timeRangeType(contextRef.get()!!)
            .filterValues { it == _uiState.value.timeRangeType.value }
            .keys.firstOrNull()

        // The transaction type is sent exactly as stored, without any lookup.
        val transactionType = _uiState.value.devicesTransactionTypeFilterScreen.value

        // An empty date text gives null. Otherwise the date is converted with " 00:00", and ":00"
        // is added to supply the seconds.
        val from =
            if (_uiState.value.defaultFromDateText.value != "")
                CalenderController.convertPersianDateToGregorian(_uiState.value.defaultFromDateText.value.toString() + " 00:00") + ":00"
            else
                null
        // The end time uses " 23:59" and then ":59", so the range takes in the whole of the last
        // chosen day.
        val to =
            if (_uiState.value.defaultToDateText.value != "")
                CalenderController.convertPersianDateToGregorian(_uiState.value.defaultToDateText.value.toString() + " 23:59") + ":59"
            else
                null
        Log.i(
            "onSearchClickListener",
            from.toString() + "--" + to.toString() + "--" + _uiState.value.checkedDevicesSubUserFilterScreen.value.toString() + "--" + transactionType + "--" + service + "--" + activationType + "--" + expirationType + "--" + timeRangeType
        )
        // This holds only when the sub-user box is checked and every other filter is empty, which
        // is the same request as the default list.
        if (
            _uiState.value.checkedDevicesSubUserFilterScreen.value == true &&
            transactionType == null &&
            service == null &&
            activationType == null &&
            expirationType == null &&
            timeRangeType == null &&
            from == null &&
            to == null
        )
            return null
        else {
            // The repository's parameters are named after other fields: activationType goes as
            // plaque (activation_type), expirationType as imei (expiration_type), timeRangeType as
            // billType (date_type), the transportation type as transactionType (icon) and the
            // sub-user box as isPlus (include). The list shown is kept in lazyPagingItems.
            return devicesRepository.getPaginationDevices(
                userId = _uiState.value.userId.toString(),
                send_sms = null,
                arrival_date_from = null,
                arrival_date_to = null,
                page = "1",
                limit = "25",
                service = service,
                plaque = activationType,
                imei = expirationType,
                isPlus = if (_uiState.value.checkedDevicesSubUserFilterScreen.value == true) "1" else "0",
                transactionType = transactionType,
                billType = timeRangeType,
                from = from,
                to = to
            ).cachedIn(viewModelScope).also { flow ->
                _uiState.update { currentState -> currentState.copy(lazyPagingItems = flow) }
            }
        }
    }

    /**
     * Clearing first keeps the previous device's service types and serial out of the new details.
     */
    fun getDevicesDetails(name: String) {
        clearAddDevicesProperty()
        Log.i("SDJHASDSADSDJHASDSAD", name.toString())
        // DevicesDetailsCollector fills the serial flag, the service types (a gift entry first)
        // and their names by id.
        viewModelScope.launch(Dispatchers.IO) {
            devicesRepository.getDevicesDetails(name)
                .collect(DevicesDetailsCollector(this@DevicesFragmentViewModel))
        }
    }

    /**
     * Reads the add form. The device type label and the service name are each mapped back to a key
     * through AppListDevices, and the rest is sent as entered.
     */
    fun verifyingAddDevice() {
        val idSubUser = _uiState.value.idSubUser.value
        val typeDevices = AppListDevices.devicesTypes
            .filterValues { it == _uiState.value.devicesTypeForAddDevicesScreen.value }
            .keys.firstOrNull()
        val deviceName = _uiState.value.deviceName.value
        val serviceName = AppListDevices.serviceTypePersianTranslate(contextRef.get()!!)
            .filterValues { it == _uiState.value.devicesServiceName.value }
            .keys.firstOrNull()
        val devicesSimCartNumber = _uiState.value.devicesSimCartNumber.value
        val devicesPlaque = _uiState.value.devicesPlaque.value
        val devicesImei = _uiState.value.devicesImei.value
        val devicesTransactionType = _uiState.value.devicesTransactionTypeForAddDeviceScreen.value
        val devicesSerial = _uiState.value.devicesSerial.value


        Log.i(
            "verifyingAddDevice",
            idSubUser + "--" + typeDevices + "--" + deviceName + "--" + serviceName + "--" + devicesSimCartNumber + "--" + devicesPlaque + "--" + devicesImei + "--" + devicesTransactionType + "--" + devicesSerial
        )
        // The sub-user id, device type, name, IMEI and transaction type must be non-empty. The
        // serial is also required, but only when devicesHaveSerial is true. Plaque and SIM number
        // may stay empty.
        val isValid = if (idSubUser.isNullOrEmpty() ||
            typeDevices.isNullOrEmpty() ||
            deviceName.isNullOrEmpty() ||
            devicesImei.isNullOrEmpty() ||
            devicesTransactionType.isNullOrEmpty()
        )
            false
        else if (
            _uiState.value.devicesHaveSerial.value == true &&
            _uiState.value.devicesSerial.value.isNullOrEmpty()
        )
            false
        else true
        if (isValid) {
            // Only the key "gift" uses the gift endpoint. A service name that matches no key
            // leaves serviceName null, which takes the normal path with a null serviceTypeName.
            if (serviceName == "gift") {
                val addDevicesGift = AddDevicesRequest(
                    name = deviceName.toString(),
                    remarks = devicesPlaque.toString(),
                    deviceTypeName = typeDevices.toString(),
                    icon = devicesTransactionType.toString(),
                    imei = devicesImei.toString(),
                    serviceTypeName = serviceName.toString(),
                    serial = devicesSerial,
                    mobile = devicesSimCartNumber.toString(),
                )
                // Gson writes the request's fields as JSON, and the body is sent with the media
                // type application/json.
                val gson = Gson()
                val json = gson.toJson(addDevicesGift)
                Log.i("verifyingAddDevice", json.toString())
                addDeviceGift(
                    idUser = idSubUser.toString(),
                    json = json.toRequestBody("application/json".toMediaType())
                )
            } else {
                // Built like the gift request, except that serviceTypeName is passed as is and may
                // be null.
                val addDevices = AddDevicesRequest(
                    name = deviceName.toString(),
                    remarks = devicesPlaque.toString(),
                    deviceTypeName = typeDevices.toString(),
                    icon = devicesTransactionType.toString(),
                    imei = devicesImei.toString(),
                    serviceTypeName = serviceName,
                    serial = devicesSerial,
                    mobile = devicesSimCartNumber.toString(),

                    )
                val gson = Gson()
                val json = gson.toJson(addDevices)
                Log.i("verifyingAddDevice", json.toString())
                addDevices(
                    idUser = idSubUser.toString(),
                    json = json.toRequestBody("application/json".toMediaType())
                )

            }
        } else {
            // The status "0" together with the localized validation_error text.
            showSnackBar(
                "0",
                StringResource.updateResources(contextRef.get()!!).resources.getString(
                    R.string.validation_error
                )
            )
        }

    }

    /**
     * The add and delete collectors refresh the list and show the server's message.
     */
    fun addDevices(idUser: String, json: RequestBody) {
        viewModelScope.launch(Dispatchers.IO) {
            devicesRepository.addDevices(idUser, json)
                .collect(AddDevicesCollector(this@DevicesFragmentViewModel))
        }
    }

    /**
     * Same as addDevices, but it calls the gift endpoint and its own collector.
     */
    fun addDeviceGift(idUser: String, json: RequestBody) {
        viewModelScope.launch(Dispatchers.IO) {
            devicesRepository.addDeviceGift(idUser, json)
                .collect(AddDeviceGiftCollector(this@DevicesFragmentViewModel))
        }
    }
    /**
     * The result goes to DeleteDevicesCollector.
     */
    fun deleteDevices(idDevice: String) {
        viewModelScope.launch(Dispatchers.IO) {
            devicesRepository.deleteDevices(idDevice)
                .collect(DeleteDevicesCollector(this@DevicesFragmentViewModel))
        }
    }
    /**
     * context, deviceType and model travel on to sendCommand and its collector. model supplies the
     * device id and the IMEI.
     */
    fun addCommandDevices(
        context:Context,
        deviceType: String,
        model: DevicesData,
        turnOn: Boolean,
        confirmPassword: String
    ) {
        // The command is sent only if confirmPassword equals generatePassword. A deviceType
        // containing none of "concox", "gs10g" and "coban" sends nothing and shows no message.
        // turnOn false cuts fuel and power, and true restores them.
        if (_uiState.value.generatePassword.value == confirmPassword) {
            // "concox" and "gs10g" devices use the GT06 command path and "coban" devices the GT303
            // path, as in the command list.
            if (deviceType.contains("concox") || deviceType.contains("gs10g")) { //gt06
                // The typeCommand strings match the method names. For GT303 they also choose the
                // protocol number through protocolNumberForGT303.
                if (!turnOn)
                    remoteControlCutOffFuelAndPower(context,"GT06", model, "remoteControlCutOffFuelAndPower")
                else
                    remoteControlRestoreFuelAndPower(context,"GT06", model, "remoteControlRestoreFuelAndPower")
            } else if (deviceType.contains("coban")) {
                // gt303
                if (!turnOn)
                    remoteControlCutOffFuelAndPower(context,"GT303", model, "remoteControlCutOffFuelAndPower")
                else
                    remoteControlRestoreFuelAndPower(context,"GT303", model, "remoteControlRestoreFuelAndPower")
            }
        }else{
            // The status "-1" together with the localized password_incorrect text.
            showSnackBar("-1",StringResource.updateResources(contextRef.get()!!).resources.getString(
                R.string.password_incorrect
            ))
        }
    }
    /**
     * For GT06, the command is generated from the text "relay,1#", and that text goes as the
     * message with boolean true. Any other type is built from the IMEI and the protocol number,
     * with a null third argument, and sends "stop123456" with boolean false.
     */
    private fun remoteControlCutOffFuelAndPower(
        context: Context,
        type: String,
        model: DevicesData,
        typeCommand: String,
    ) {
        if (type == "GT06") {
            val command =
                CommandsGenerator.generateCommandGT06(
                    "relay,1#"
                )
            Log.i("SENDCOMMANDDEVICES", "relay,1#")
            Log.i("SENDCOMMANDDEVICES", command)
            Log.i("SENDCOMMANDDEVICES", typeCommand)
            sendCommand(context,model, typeCommand, type, model.id.toString(),
                CommandRequest(
                    message = "relay,1#",
                    command = command,
                    boolean = true,
                    type = typeCommand
                )
            )
        } else {
            val imePreContainer = model.imei.toString()
            val protocolNumber =
                CommandsGenerator.protocolNumberForGT303(
                    typeCommand
                )
            // The IMEI is passed as model.imei.toString(), so a null IMEI would be passed as the
            // text "null".
            val command = CommandsGenerator.generateCommandGT303(imePreContainer, protocolNumber, null)
            Log.i(
                "SENDCOMMANDDEVICES",
                protocolNumber.toString() + "----" + command + "----" + type + "---stop123456"
            )
            sendCommand(
                context,model,
                typeCommand,
                type,
                model.id.toString(),
                CommandRequest(
                    message = "stop123456",
                    command = command,
                    boolean = false,
                    type = typeCommand
                )
            )
        }
    }
    /**
     * Mirrors remoteControlCutOffFuelAndPower: GT06 uses "relay,0#" with boolean true, and the
     * other path sends "resume123456" with boolean false.
     */
    private fun remoteControlRestoreFuelAndPower(
        context: Context,
        type: String,
        model: DevicesData,
        typeCommand: String,
    ) {
        if (type == "GT06") {
            val command =
                CommandsGenerator.generateCommandGT06(
                    description = "relay,0#"
                )
            Log.i("SENDCOMMANDDEVICES", "relay,0#")
            Log.i("SENDCOMMANDDEVICES", command.toString())
            Log.i("SENDCOMMANDDEVICES", typeCommand)

            sendCommand(context,model, typeCommand, type, model.id.toString(),
                CommandRequest(
                    message = "relay,0#",
                    command = command,
                    boolean = true,
                    type = typeCommand
                )
            )
        } else {
            val imePreContainer = model.imei.toString()
            val protocolNumber =
                CommandsGenerator.protocolNumberForGT303(
                    typeCommand
                )
            val command = CommandsGenerator.generateCommandGT303(imePreContainer, protocolNumber, null)
            Log.i(
                "SENDCOMMANDDEVICES",
                protocolNumber.toString() + "----" + command + "----" + type + "---resume123456"
            )
            sendCommand(
                context,model,
                typeCommand,
                type,
                model.id.toString(),
                CommandRequest(
                    message = "resume123456",
                    command = command,
                    boolean = false,
                    type = typeCommand
                )
            )
        }
    }

    /**
     * typeCommand, type, context and model are passed to the collector as well as the request, so
     * it can react to the device family and the command sent.
     */
    private fun sendCommand(
        context: Context,
        model: DevicesData,
        typeCommand: String,
        type: String,
        idDevice: String,
        body: CommandRequest
    ) {
        // DevicesSendCommandCollector shows the result; a refused GT06 restore falls back to SMS.
        viewModelScope.launch(Dispatchers.IO) {
            // The device id goes to the repository as a separate argument from the request body.
            devicesRepository.command(idDevice, body = body)
                .collect(DevicesSendCommandCollector(this@DevicesFragmentViewModel, typeCommand, type, context, model))
        }
    }


    /**
     * Only calls super. The ViewModel cancels viewModelScope when it is cleared, which stops any
     * running requests and the cached paging flows.
     */
    override fun onCleared() {
        super.onCleared()
    }
}
