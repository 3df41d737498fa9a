package com.seltenix.asanservice.data.repository.devices

import android.content.Context
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.google.gson.Gson
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.SendNameToServer
import com.seltenix.asanservice.data.model.address.AddressModel
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.data.model.devices_command.CommandRequest
import com.seltenix.asanservice.data.model.devices_detail.DevicesDetailsModel
import com.seltenix.asanservice.data.model.devices_detail.EditGeoFenceRequest
import com.seltenix.asanservice.data.model.devices_list.ListDevicesModel
import com.seltenix.asanservice.data.model.geofence.GeoFenceModel
import com.seltenix.asanservice.data.model.live_location.LiveLocationModel
import com.seltenix.asanservice.data.paging.PaginationDevices
import com.seltenix.asanservice.data.model.device_reminders.DeviceReminderData
import com.seltenix.asanservice.data.model.device_reminders.DeviceReminderEditRequest
import com.seltenix.asanservice.data.model.device_reminders.DevicesAddReminderRequest
import com.seltenix.asanservice.data.model.devices_configuration.DevicesConfigurationData
import com.seltenix.asanservice.data.model.devices_share.DevicesShareAddRequest
import com.seltenix.asanservice.data.model.devices_share.DevicesShareData
import com.seltenix.asanservice.data.model.devices_share.DevicesShareEditRequest
import com.seltenix.asanservice.data.model.devices_share.DevicesShareSmsRequest
import com.seltenix.asanservice.data.model.group.GroupDevicesModel
import com.seltenix.asanservice.data.paging.PaginationDevicesConfiguration
import com.seltenix.asanservice.data.paging.PaginationDevicesReminder
import com.seltenix.asanservice.data.paging.PaginationDevicesShare
import com.seltenix.asanservice.data.repository.remoteCall
import com.seltenix.asanservice.data.repository.remotePolling
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import okhttp3.RequestBody
import retrofit2.Response

/**
 * Device calls as flows of Responses: each emits the Response, or null when the call throws. The
 * live-location and updated-list calls keep polling until their collector cancels.
 */
class RemoteDevicesRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: ApiService
) {

    /**
     * The devices of a user, paged by PaginationDevices. The arguments fill its parameters in this
     * order: send_sms is the search query, arrival_date_from/to the order, limit the page size,
     * service the device type name, plaque the activation type, imei the expiration type, isPlus
     * the include flag (sub-users' devices too), transactionType the icon, billType the date type.
     */
    fun getPaginationDevices(
        userId: String,
        send_sms: String?,
        arrival_date_from: String?,
        arrival_date_to: String?,
        page: String?,
        limit: String?,
        service: String?,
        plaque: String?,
        imei: String?,
        isPlus: String?,
        transactionType: String?,
        billType: String?,
        from: String?,
        to: String?
    ): Flow<PagingData<DevicesData>> {
        return Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                prefetchDistance = 1,
                enablePlaceholders = true,
                initialLoadSize = 1
            ),
            pagingSourceFactory = {
                PaginationDevices(
                    context,
                    api,
                    userId,
                    send_sms,
                    arrival_date_from,
                    arrival_date_to,
                    page,
                    limit,
                    service,
                    plaque,
                    imei,
                    isPlus,
                    transactionType,
                    billType,
                    from,
                    to
                )
            }
        ).flow.catch { }
    }

    /**
     * The user's devices with their last positions (GET user/{id}/devices/list); isExpire is sent
     * as the positions flag, deviceId narrows the list to one device when given.
     */
    suspend fun getListDevices(id: String, isExpire: String, deviceId: String?): Flow<Response<ListDevicesModel>?> =
        remoteCall("getListDevices") { api.getListDevices(id, isExpire, deviceId) }

    /**
     * The same list as getListDevices for all devices, asked again every 10 seconds so the map
     * follows the devices, until the collector cancels.
     */
    suspend fun getUpdatedListDevices(id: String, isExpire: String): Flow<Response<ListDevicesModel>?> =
        remotePolling("getUpdatedListDevices", UPDATE_PERIOD) { api.getListDevices(id, isExpire) }

    /**
     * The address of a point, through the map's reverse geocoding.
     */
    suspend fun getAddress(latitude: String, longitude: String): Flow<Response<AddressModel>?> =
        remoteCall("getAddress") { api.mapReverseGeoLocation(latitude, longitude) }

    /**
     * Sends a device's alert toggles (alert name to on/off) as one JSON object.
     */
    suspend fun updatePushNotification(id: String, notifications: Map<String, Boolean>): Flow<Response<ResponseMessage>?> =
        remoteCall("updatePushNotification") {
            api.updatePushNotification(id, Gson().toJsonTree(notifications).asJsonObject)
        }

    suspend fun getDevicesDetails(name: String): Flow<Response<DevicesDetailsModel>?> =
        remoteCall("getDevicesDetails") { api.getDeviceDetails(name) }

    suspend fun addDevices(id: String, json: RequestBody): Flow<Response<ResponseMessage>?> =
        remoteCall("addDevices") { api.addDevice(id, json) }

    suspend fun addDeviceGift(id: String, json: RequestBody): Flow<Response<ResponseMessage>?> =
        remoteCall("addDeviceGift") { api.addDeviceGift(id, json) }

    suspend fun deleteDevices(idDevice: String): Flow<Response<ResponseMessage>?> =
        remoteCall("deleteDevices") { api.deleteDevices(idDevice) }

    suspend fun command(idDevice: String, body: CommandRequest): Flow<Response<ResponseMessage>?> =
        remoteCall("command") { api.command(idDevice, body) }

    /**
     * A device's position, asked again every 10 seconds until the collector cancels.
     */
    suspend fun trackLiveLocation(id: String): Flow<Response<LiveLocationModel>?> =
        remotePolling("trackLiveLocation", UPDATE_PERIOD) { api.trackLiveLocation(id) }

    /**
     * The position behind a shared-location session, asked again every 10 seconds until the
     * collector cancels.
     */
    suspend fun trackSharedLiveLocation(session: String): Flow<Response<LiveLocationModel>?> =
        remotePolling("trackSharedLiveLocation", UPDATE_PERIOD) { api.trackSharedLiveLocation(session) }

    suspend fun addGroup(id: String, sendNameToServer: SendNameToServer): Flow<Response<ResponseMessage>?> =
        remoteCall("addGroup") { api.addGroups(id, sendNameToServer) }

    suspend fun editGroup(idGroup: String, sendNameToServer: SendNameToServer): Flow<Response<ResponseMessage>?> =
        remoteCall("editGroup") { api.editGroup(idGroup, sendNameToServer) }

    suspend fun deleteGroup(idGroup: String): Flow<Response<ResponseMessage>?> =
        remoteCall("deleteGroup") { api.deleteGroup(idGroup) }

    /**
     * The user's geofences (GET user/{id}/geofences).
     */
    suspend fun fenceDevice(id: String): Flow<Response<GeoFenceModel>?> =
        remoteCall("fenceDevice") { api.fenceDevice(id) }

    /**
     * A device's enter/exit alerts per geofence.
     */
    suspend fun editFenceDevice(id: String, model: EditGeoFenceRequest): Flow<Response<ResponseMessage>?> =
        remoteCall("editFenceDevice") { api.editFenceDevice(id, model) }

    /**
     * A device's shared-location links, its reminders and its configuration groups, each paged
     * like the devices list (25 a page, newest first as the server orders them).
     */
    fun getPaginationDevicesShare(idDevice: String): Flow<PagingData<DevicesShareData>> =
        Pager(PagingConfig(pageSize = PAGE_SIZE)) {
            PaginationDevicesShare(context, api, idDevice, perPage = PAGE_SIZE.toString())
        }.flow.catch { }

    fun getPaginationDevicesReminder(idDevice: String): Flow<PagingData<DeviceReminderData>> =
        Pager(PagingConfig(pageSize = PAGE_SIZE)) {
            PaginationDevicesReminder(context, api, idDevice, perPage = PAGE_SIZE.toString())
        }.flow.catch { }

    fun getPaginationDevicesConfiguration(idDevice: String): Flow<PagingData<DevicesConfigurationData>> =
        Pager(PagingConfig(pageSize = PAGE_SIZE)) {
            PaginationDevicesConfiguration(context, api, idDevice, perPage = PAGE_SIZE.toString())
        }.flow.catch { }

    /**
     * The groups of a user (GET user/{id}/groups).
     */
    suspend fun groupDevices(id: String): Flow<Response<GroupDevicesModel>?> =
        remoteCall("groupDevices") { api.groupDevices(id) }

    suspend fun changeGroupDevice(idDevice: String, groupId: String): Flow<Response<ResponseMessage>?> =
        remoteCall("changeGroupDevice") { api.changeGroupDevice(idDevice, groupId) }

    /**
     * All six fields are sent; callers pass the device's current value of those they keep.
     */
    suspend fun editDevice(
        idDevice: String,
        name: String,
        icon: String,
        imei: String,
        serial: String,
        mobile: String,
        remarks: String
    ): Flow<Response<ResponseMessage>?> =
        remoteCall("editDevice") { api.editDevice(idDevice, name, icon, imei, serial, mobile, remarks) }

    suspend fun renewDevices(idDevice: String, serviceTypeName: String): Flow<Response<ResponseMessage>?> =
        remoteCall("renewDevices") { api.renewDevices(idDevice, serviceTypeName) }

    suspend fun sellAndTransferDevices(idDevice: String, userId: String): Flow<Response<ResponseMessage>?> =
        remoteCall("sellAndTransferDevices") { api.sellAndTransferDevices(idDevice, userId) }

    suspend fun sendConfiguration(idDevice: String): Flow<Response<ResponseMessage>?> =
        remoteCall("sendConfiguration") { api.sendConfiguration(idDevice) }

    suspend fun addReminder(idDevice: String, model: DevicesAddReminderRequest): Flow<Response<ResponseMessage>?> =
        remoteCall("addReminder") { api.devicesAddReminder(idDevice, model) }

    suspend fun editReminder(idDevice: String, idReminder: String, model: DeviceReminderEditRequest): Flow<Response<ResponseMessage>?> =
        remoteCall("editReminder") { api.deviceReminderEdit(idDevice, idReminder, model) }

    suspend fun deleteReminder(idDevice: String, idReminder: String): Flow<Response<ResponseMessage>?> =
        remoteCall("deleteReminder") { api.deviceReminderDelete(idDevice, idReminder) }

    suspend fun addShareLocation(idDevice: String, model: DevicesShareAddRequest): Flow<Response<ResponseMessage>?> =
        remoteCall("addShareLocation") { api.addDevicesShareLocation(idDevice, model) }

    /**
     * The share link is addressed by its token.
     */
    suspend fun editShareLocation(idDevice: String, token: String, model: DevicesShareEditRequest): Flow<Response<ResponseMessage>?> =
        remoteCall("editShareLocation") { api.devicesShareEditRequest(idDevice, token, model) }

    suspend fun smsShareLocation(idDevice: String, token: String, model: DevicesShareSmsRequest): Flow<Response<ResponseMessage>?> =
        remoteCall("smsShareLocation") { api.devicesShareSmsRequest(idDevice, token, model) }

    suspend fun deleteShareLocation(idDevice: String, token: String): Flow<Response<ResponseMessage>?> =
        remoteCall("deleteShareLocation") { api.deleteDeviceShareLocation(idDevice, token) }

    companion object {
        private const val PAGE_SIZE = 25

        /** How often the polled calls ask again: 10 seconds. */
        private const val UPDATE_PERIOD = 10000L
    }
}
