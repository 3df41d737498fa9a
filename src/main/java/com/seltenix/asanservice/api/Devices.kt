/*
 * Declares the device REST calls: listing and filtering a user's devices, history and
 * configuration, live and shared tracking, groups, reminders, share links, commands and device
 * edits. Each is a suspending Retrofit method returning Response, so an HTTP error arrives as an
 * unsuccessful response rather than an exception. Path values such as ids and tokens are
 * percent-encoded into the path. Bodies come in three forms: typed request models, @Field form
 * encoding for flat edits, and a caller-built RequestBody for adding devices.
 */
package com.seltenix.asanservice.api

import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.SendNameToServer
import com.seltenix.asanservice.data.model.device_reminders.DeviceReminderEditRequest
import com.seltenix.asanservice.data.model.device_reminders.DeviceReminderModel
import com.seltenix.asanservice.data.model.device_reminders.DevicesAddReminderRequest
import com.seltenix.asanservice.data.model.devices.DevicesModel
import com.seltenix.asanservice.data.model.devices_command.CommandRequest
import com.seltenix.asanservice.data.model.devices_configuration.DevicesConfigurationModel
import com.seltenix.asanservice.data.model.devices_detail.DevicesDetailsModel
import com.seltenix.asanservice.data.model.devices_detail.EditGeoFenceRequest
import com.seltenix.asanservice.data.model.devices_list.ListDevicesModel
import com.seltenix.asanservice.data.model.devices_location.DevicesLocationModel
import com.seltenix.asanservice.data.model.devices_share.DevicesShareAddRequest
import com.seltenix.asanservice.data.model.devices_share.DevicesShareEditRequest
import com.seltenix.asanservice.data.model.devices_share.DevicesShareModel
import com.seltenix.asanservice.data.model.devices_share.DevicesShareSmsRequest
import com.seltenix.asanservice.data.model.geofence.GeoFenceModel
import com.seltenix.asanservice.data.model.group.GroupDevicesModel
import com.seltenix.asanservice.data.model.history.DevicesHistoryModel
import com.seltenix.asanservice.data.model.live_location.LiveLocationModel
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface Devices {
    /**
     * Every filter defaults to null, and Retrofit drops null queries, so callers pass only what
     * they need. For example, getDevices("7", page = "2", perPage = "20") requests
     * user/7/devices?page=2&per_page=20, with parameters in declaration order.
     */
    @GET("user/{id}/devices")
    suspend fun getDevices(
        @Path("id") id: String,
        @Query("query") query: String? = null,
        @Query("order_by") orderBy: String? = null,
        @Query("order_type") orderType: String? = null,
        @Query("page") page: String? = null,
        @Query("per_page") perPage: String? = null,
        @Query("device_type_name") deviceTypeName: String? = null,
        @Query("activation_type") activationType: String? = null,
        @Query("expiration_type") expirationType: String? = null,
        @Query("include") include: String? = null,
        @Query("icon") icon: String? = null,
        @Query("date_type") dateType: String? = null,
        @Query("from") from: String? = null,
        @Query("to") to: String? = null
    ): Response<DevicesModel>


    /**
     * Both bounds are required and passed through as given; nothing here checks their format.
     */
    @GET("devices/{id}/history")
    suspend fun getDevicesHistory(
        @Path("id") id: String,
        @Query("from") dateFrom: String,
        @Query("to") dateTo: String
    ): Response<DevicesHistoryModel>

    /**
     * positions is required, but deviceId may be null, in which case the device_id parameter is
     * left out of the URL.
     */
    @GET("user/{id}/devices/list")
    suspend fun getListDevices(
        @Path("id") id: String,
        @Query("positions") positions: String,
        @Query("device_id") deviceId: String? = null
    ): Response<ListDevicesModel>

    /**
     * The path value here is a device id, not a user id, and the paging and sort arguments are
     * optional.
     */
    @GET("devices/{id}/configuration_groups")
    suspend fun getConfiguration(
        @Path("id") idDevice: String,
        @Query("order_by") orderBy: String? = null,
        @Query("order_type") orderType: String? = null,
        @Query("page") page: String? = null,
        @Query("per_page") perPage: String? = null
    ): Response<DevicesConfigurationModel>


    /**
     * Hits the same devices/{id} endpoint as devicesLocation but parses the body into
     * LiveLocationModel.
     */
    @GET("devices/{id}")
    suspend fun trackLiveLocation(
        @Path("id") id: String
    ): Response<LiveLocationModel>


    /**
     * Looks up by share session rather than by device id, so no user or device id is needed.
     */
    @GET("share_locations/{session}")
    suspend fun trackSharedLiveLocation(
        @Path("session") session: String
    ): Response<LiveLocationModel>


    /**
     * Shares its endpoint with Map.getBarriers, which parses the same response into BarriersModel.
     */
    @GET("user/{id}/geofences")
    suspend fun fenceDevice(
        @Path("id") id: String
    ): Response<GeoFenceModel>


    @GET("user/{id}/groups")
    suspend fun groupDevices(@Path("id") id: String): Response<GroupDevicesModel>

    /**
     * Form-encoded, so serviceTypeName travels as the service_type_name field of a PUT body.
     */
    @FormUrlEncoded
    @PUT("devices/{id}/renew")
    suspend fun renewDevices(
        @Path("id") id: String,
        @Field("service_type_name") serviceTypeName: String
    ): Response<ResponseMessage>

    @PUT("devices/{id}/geofence")
    suspend fun editFenceDevice(
        @Path("id") id: String,
        @Body model: EditGeoFenceRequest
    ): Response<ResponseMessage>

    /**
     * CommandRequest is serialized as the body by the configured converter, and the result is only
     * a ResponseMessage.
     */
    @POST("devices/{id}/command")
    suspend fun command(
        @Path("id") idDevices: String,
        @Body body: CommandRequest
    ): Response<ResponseMessage>


    /**
     * Posts with no body, while getConfiguration reads the same path with GET.
     */
    @POST("devices/{id}/configuration_groups")
    suspend fun sendConfiguration(
        @Path("id") idDevices: String
    ): Response<ResponseMessage>

    @DELETE("devices/{id}")
    suspend fun deleteDevices(
        @Path("id") idDevices: String
    ): Response<ResponseMessage>

    /**
     * All six fields are required Strings, so each edit sends the full set. An empty string goes
     * out as an empty field rather than being omitted.
     */
    @FormUrlEncoded
    @PUT("devices/{id}")
    suspend fun editDevice(
        @Path("id") id: String,
        @Field("name") name: String,
        @Field("icon") icon: String,
        @Field("imei") imei: String,
        @Field("serial") serial: String,
        @Field("mobile") mobile: String,
        @Field("remarks") remarks: String
    ): Response<ResponseMessage>

    /**
     * Sends the target user_id as a form field in a PUT to the device's move path.
     */
    @FormUrlEncoded
    @PUT("devices/{id}/move")
    suspend fun sellAndTransferDevices(
        @Path("id") id: String,
        @Field("user_id") userId: String
    ): Response<ResponseMessage>

    /**
     * Group calls address groups/{id} by group id, whereas addGroups creates under the owning
     * user's id.
     */
    @DELETE("groups/{id}")
    suspend fun deleteGroup(@Path("id") idGroup: String): Response<ResponseMessage>


    @POST("user/{id}/groups")
    suspend fun addGroups(
        @Path("id") id: String,
        @Body sendNameToServer: SendNameToServer
    ): Response<ResponseMessage>


    @PUT("groups/{id}")
    suspend fun editGroup(
        @Path("id") id: String,
        @Body sendNameToServer: SendNameToServer
    ): Response<ResponseMessage>

    /**
     * Reminders for one device live under devices/{id}/reminders. Editing and deleting add
     * /{id_reminder} to address a single one.
     */
    @POST("devices/{id}/reminders")
    suspend fun devicesAddReminder(
        @Path("id") idDevice: String,
        @Body model: DevicesAddReminderRequest
    ): Response<ResponseMessage>


    @POST("devices/{id}/share_locations")
    suspend fun addDevicesShareLocation(
        @Path("id") idDevice: String,
        @Body model: DevicesShareAddRequest
    ): Response<ResponseMessage>


    /**
     * Unlike getConfiguration, all four paging and sort arguments are required here.
     */
    @GET("devices/{id}/reminders")
    suspend fun devicesReminders(
        @Path("id") idDevice: String,
        @Query("order_by") orderBy: String,
        @Query("order_type") orderType: String,
        @Query("page") page: String,
        @Query("per_page") per_page: String,
    ): Response<DeviceReminderModel>


    @GET("devices/{id}/share_locations")
    suspend fun devicesShare(
        @Path("id") idDevice: String,
        @Query("order_by") orderBy: String,
        @Query("order_type") orderType: String,
        @Query("page") page: String,
        @Query("per_page") per_page: String,
    ): Response<DevicesShareModel>


    /**
     * The url argument fills the {token} segment. Retrofit percent-encodes it, slashes included,
     * so it stays one path segment.
     */
    @PUT("devices/{id}/share_locations/{token}")
    suspend fun devicesShareEditRequest(
        @Path("id") idDevice: String,
        @Path("token") url: String,
        @Body model: DevicesShareEditRequest
    ): Response<ResponseMessage>

    /**
     * Follows the same token path rules as devicesShareEditRequest, with an /sms suffix and a
     * POST.
     */
    @POST("devices/{id}/share_locations/{token}/sms")
    suspend fun devicesShareSmsRequest(
        @Path("id") idDevice: String,
        @Path("token") url: String,
        @Body model: DevicesShareSmsRequest
    ): Response<ResponseMessage>

    @DELETE("devices/{id}/share_locations/{token}")
    suspend fun deleteDeviceShareLocation(
        @Path("id") idDevice: String,
        @Path("token") url: String
    ): Response<ResponseMessage>

    /**
     * Takes two path values: the device id and the reminder id within that device.
     */
    @PUT("devices/{id}/reminders/{id_reminder}")
    suspend fun deviceReminderEdit(
        @Path("id") idDevice: String,
        @Path("id_reminder") idReminder: String,
        @Body model: DeviceReminderEditRequest
    ): Response<ResponseMessage>

    @DELETE("devices/{id}/reminders/{id_reminder}")
    suspend fun deviceReminderDelete(
        @Path("id") idDevice: String,
        @Path("id_reminder") idReminder: String
    ): Response<ResponseMessage>

    @GET("devices/{id}")
    suspend fun devicesLocation(@Path("id") idDevice: String): Response<DevicesLocationModel>

    /**
     * Sends group_id as a single form field in a PUT to the device's group path.
     */
    @FormUrlEncoded
    @PUT("devices/{id}/group")
    suspend fun changeGroupDevice(
        @Path("id") id: String,
        @Field("group_id") groupId: String
    ): Response<ResponseMessage>

    /**
     * Takes a caller-built RequestBody, so its content type and JSON come from the caller.
     * addDeviceGift posts the same kind of body to devices/free.
     */
    @POST("user/{id}/devices")
    suspend fun addDevice(
        @Path("id") id: String,
        @Body json: RequestBody
    ): Response<ResponseMessage>

    @POST("user/{id}/devices/free")
    suspend fun addDeviceGift(
        @Path("id") id: String,
        @Body json: RequestBody
    ): Response<ResponseMessage>

    /**
     * Addressed by device type name rather than by id, and the name is percent-encoded into the
     * path.
     */
    @GET("device_types/{name}")
    suspend fun getDeviceDetails(
        @Path("name") name: String
    ): Response<DevicesDetailsModel>


}
