package com.seltenix.asanservice.data.repository.history

import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.data.model.address.AddressModel
import com.seltenix.asanservice.data.model.history.DevicesHistoryModel
import com.seltenix.asanservice.data.model.history.routing.RoutingModel
import com.seltenix.asanservice.data.repository.remoteCall
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import retrofit2.Response

/**
 * A device's track over a from/to window, the same track snapped to the roads, and the address of
 * a point on it. Each call emits its Response, or null when it throws.
 */
class RemoteHistoryRepository @Inject constructor(
    private val api: ApiService
) {

    suspend fun getDevicesHistory(id: String, dateFrom: String, dateTo: String): Flow<Response<DevicesHistoryModel>?> =
        remoteCall("getDevicesHistory") { api.getDevicesHistory(id, dateFrom, dateTo) }

    suspend fun getMapRouting(id: String, dateFrom: String, dateTo: String): Flow<Response<RoutingModel>?> =
        remoteCall("getMapRouting") { api.getMapRouting(id, dateFrom, dateTo) }

    suspend fun mapReverseGeoLocation(latitude: String, longitude: String): Flow<Response<AddressModel>?> =
        remoteCall("mapReverseGeoLocation") { api.mapReverseGeoLocation(latitude, longitude) }
}
