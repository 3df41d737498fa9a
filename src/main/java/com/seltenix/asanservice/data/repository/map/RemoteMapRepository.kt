/*
 * Wraps the geofence endpoints of ApiService. Every method hands its request to remoteCall, so
 * nothing is sent until the returned flow is collected, and it then emits a single value, the
 * Response or null after a throw.
 */
package com.seltenix.asanservice.data.repository.map

import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.map.BarriersModel
import com.seltenix.asanservice.data.model.map.DrawCirclePolygonRequest
import com.seltenix.asanservice.data.model.map.DrawPolygonRequest
import com.seltenix.asanservice.data.model.map.EditBarrierRequest
import com.seltenix.asanservice.data.repository.remoteCall
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import retrofit2.Response

/**
 * The user's geofences ("barriers"): list, draw a polygon or a circle, edit, delete. Each call
 * emits its Response, or null when it throws.
 */
class RemoteMapRepository @Inject constructor(
    private val api: ApiService
) {

    /**
     * Lists the barriers for the given id.
     */
    suspend fun getBarriers(id: String): Flow<Response<BarriersModel>?> =
        remoteCall("getBarriers") { api.getBarriers(id) }

    /**
     * Passes the id and the drawn polygon to the api unchanged.
     */
    suspend fun drawPolyGonBarrier(id: String, drawPolygon: DrawPolygonRequest): Flow<Response<ResponseMessage>?> =
        remoteCall("drawPolyGonBarrier") { api.drawPolyGonBarrier(id, drawPolygon) }

    suspend fun drawCircleBarrier(id: String, drawCircleMap: DrawCirclePolygonRequest): Flow<Response<ResponseMessage>?> =
        remoteCall("drawCircleBarrier") { api.drawCircleBarrier(id, drawCircleMap) }

    /**
     * A failed status still arrives as a Response, so check isSuccessful as well as null.
     */
    suspend fun deleteBarrier(id: String): Flow<Response<ResponseMessage>?> =
        remoteCall("deleteBarrier") { api.deleteBarrier(id) }

    /**
     * Sends the whole EditBarrierRequest for the given id.
     */
    suspend fun editBarrier(id: String, editFences: EditBarrierRequest): Flow<Response<ResponseMessage>?> =
        remoteCall("editBarrier") { api.editBarrier(id, editFences) }
}
