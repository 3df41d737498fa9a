package com.seltenix.asanservice.data.repository.reports

import android.content.Context
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.data.model.reports.alerts.AlertsData
import com.seltenix.asanservice.data.model.reports.dashboard.DashboardModel
import com.seltenix.asanservice.data.model.reports.routing_detail.DetailsRoutingData
import com.seltenix.asanservice.data.model.reports.speed.SpeedModel
import com.seltenix.asanservice.data.model.reports.stops.StopsModel
import com.seltenix.asanservice.data.model.reports.trips.TripsModel
import com.seltenix.asanservice.data.paging.PaginationAlertsReports
import com.seltenix.asanservice.data.paging.PaginationDetailsRouting
import com.seltenix.asanservice.data.repository.remoteCall
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import retrofit2.Response

/**
 * Report calls; the profile home reads the dashboard's device counts, the report screens a device's
 * trips, stops and speeds and the paged routing details and alerts. Emits the Response, or null when the call
 * throws.
 */
class RemoteReportsRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: ApiService
) {

    suspend fun dashboard(id: String): Flow<Response<DashboardModel>?> =
        remoteCall("dashboard") { api.dashboard(id) }

    suspend fun trips(id: String, dateFrom: String, dateTo: String): Flow<Response<TripsModel>?> =
        remoteCall("trips") { api.trips(id, dateFrom, dateTo) }

    suspend fun stops(id: String, dateFrom: String, dateTo: String): Flow<Response<StopsModel>?> =
        remoteCall("stops") { api.stops(id, dateFrom, dateTo) }

    suspend fun speeds(id: String, dateFrom: String, dateTo: String, speed: String?): Flow<Response<SpeedModel>?> =
        remoteCall("speeds") { api.speeds(id, dateFrom, dateTo, speed) }

    /**
     * The fixes of the user's devices, newest pages as the server orders them; a null filter is
     * left out of the request.
     */
    fun getPaginationDetailsRouting(
        id: String,
        fromDate: String?,
        toDate: String?,
        type: String?,
        deviceId: String?
    ): Flow<PagingData<DetailsRoutingData>> {
        return Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                prefetchDistance = 1,
                enablePlaceholders = true,
                initialLoadSize = 1
            ),
            pagingSourceFactory = {
                PaginationDetailsRouting(context, api, id, fromDate, toDate, null, null, null, type, PAGE_SIZE.toString(), deviceId)
            }
        ).flow.catch { }
    }

    /**
     * The user's alerts for the alerts report, paged like the routing details; a null filter is
     * left out of the request.
     */
    fun getPaginationAlertsReports(
        id: String,
        fromDate: String?,
        toDate: String?,
        deviceId: String?
    ): Flow<PagingData<AlertsData>> {
        return Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                prefetchDistance = 1,
                enablePlaceholders = true,
                initialLoadSize = 1
            ),
            pagingSourceFactory = {
                PaginationAlertsReports(context, api, id, fromDate, toDate, null, null, null, PAGE_SIZE.toString(), deviceId, null, null)
            }
        ).flow.catch { }
    }

    companion object {
        private const val PAGE_SIZE = 25
    }
}
