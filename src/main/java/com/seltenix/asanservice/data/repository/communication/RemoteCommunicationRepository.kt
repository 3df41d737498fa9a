/*
 * Wraps the communication endpoints of ApiService for a user's notifications and messages. Single
 * calls go through remoteCall, so each returned flow is cold: nothing is sent until it is
 * collected, and it then emits one value, the Response or null. Callers must test both for null
 * and for isSuccessful, since an HTTP error status still arrives as a Response. The two paged
 * lists each build a Pager whose factory makes a paging source from the filter arguments, so a
 * changed filter needs a new call and a new flow.
 */
package com.seltenix.asanservice.data.repository.communication

import android.content.Context
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.data.model.communication.message.MessagesData
import com.seltenix.asanservice.data.model.communication.notifications.NotificationsData
import com.seltenix.asanservice.data.model.devices_list.ListDevicesModel
import com.seltenix.asanservice.data.paging.PaginationMessages
import com.seltenix.asanservice.data.paging.PaginationNotifications
import com.seltenix.asanservice.data.repository.remoteCall
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Notifications (alerts) and messages of a user: paged lists, marking read and deleting, plus the
 * device list their filters offer. Each single call emits its Response, or null when it throws.
 */
class RemoteCommunicationRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: ApiService
) {

    /**
     * The user's devices (GET user/{id}/devices/list); isExpire is sent as the positions flag.
     */
    suspend fun getListDevices(id: String, isExpire: String, deviceId: String?): Flow<Response<ListDevicesModel>?> =
        remoteCall("getListDevices") { api.getListDevices(id, isExpire, deviceId) }

    /**
     * The filters pass unchanged to PaginationNotifications; the config's pageSize comes from
     * PAGE_SIZE, not from the perPage string sent here.
     */
    fun getPaginationNotifications(
        id: String,
        fromDate: String?,
        toDate: String?,
        status: String?,
        type: String?,
        orderBy: String?,
        page: String?,
        perPage: String?,
        deviceId: String?
    ): Flow<PagingData<NotificationsData>> {
        // The factory lambda runs again on each refresh or invalidation and rebuilds the source
        // with the arguments captured here; the empty catch ends the flow quietly instead of
        // rethrowing an upstream error.
        return Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                prefetchDistance = 1,
                enablePlaceholders = true,
                initialLoadSize = 1
            ),
            pagingSourceFactory = {
                PaginationNotifications(context, api, id, fromDate, toDate, status, type, orderBy, page, perPage, deviceId)
            }
        ).flow.catch { }
    }

    /**
     * Same Pager setup as the notifications list, but with no device filter.
     */
    fun getPaginationMessages(
        id: String,
        fromDate: String?,
        toDate: String?,
        status: String?,
        type: String?,
        orderBy: String?,
        page: String?,
        perPage: String?
    ): Flow<PagingData<MessagesData>> {
        return Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                prefetchDistance = 1,
                enablePlaceholders = true,
                initialLoadSize = 1
            ),
            pagingSourceFactory = {
                PaginationMessages(context, api, id, fromDate, toDate, status, type, orderBy, page, perPage)
            }
        ).flow.catch { }
    }

    /**
     * The body is the JSON the caller built, {"ids":[...]}.
     */
    suspend fun readNotifications(id: String, json: RequestBody): Flow<Response<ResponseBody>?> =
        remoteCall("readNotifications") { api.readNotifications(id, json) }

    /**
     * Takes the same ids JSON body as readNotifications; null comes only from a thrown call, not
     * from an error status.
     */
    suspend fun deleteNotifications(id: String, json: RequestBody): Flow<Response<ResponseBody>?> =
        remoteCall("deleteNotifications") { api.deleteNotifications(id, json) }

    /**
     * Hands the whole ids body to the api's singular readMessage.
     */
    suspend fun readMessages(id: String, json: RequestBody): Flow<Response<ResponseBody>?> =
        remoteCall("readMessages") { api.readMessage(id, json) }

    suspend fun deleteMessages(id: String, json: RequestBody): Flow<Response<ResponseBody>?> =
        remoteCall("deleteMessages") { api.deleteMessage(id, json) }

    /**
     * Shared by both Pagers' configs.
     */
    companion object {
        /**
         * With initialLoadSize 1, the first load asks for a single item rather than a full page of
         * 25.
         */
        private const val PAGE_SIZE = 25
    }
}
