package com.seltenix.asanservice.api

import com.seltenix.asanservice.data.model.communication.notifications.NotificationsModel
import com.seltenix.asanservice.data.model.reports.dashboard.DashboardModel
import com.seltenix.asanservice.data.model.reports.routing_detail.DetailsRoutingModel
import com.seltenix.asanservice.data.model.reports.speed.SpeedModel
import com.seltenix.asanservice.data.model.reports.stops.StopsModel
import com.seltenix.asanservice.data.model.reports.trips.TripsModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Report endpoints: the dashboard counts, the alerts and routing-details lists of a user, and the
 * trips, stops and speeds of one device over a from/to window.
 */
interface Reports {

    @GET("user/{id}/dashboard")
    suspend fun dashboard(@Path("id") id: String): Response<DashboardModel>

    /**
     * The same list as Communication.getNotifications, with every filter optional: Retrofit
     * leaves out a query parameter whose value is null.
     */
    @GET("user/{id}/alerts")
    suspend fun alerts(
        @Path("id") id: String,
        @Query("from") fromDate: String? = null,
        @Query("to") toDate: String? = null,
        @Query("order_by") orderBy: String? = null,
        @Query("order_type") orderType: String? = null,
        @Query("page") page: String? = null,
        @Query("per_page") perPage: String? = null,
        @Query("device_id") deviceIdFilter: String? = null,
        @Query("status") statusFilter: String? = null,
        @Query("type") typeFilter: String? = null
    ): Response<NotificationsModel>

    /**
     * The fixes of the user's devices, paged; type comes before per_page here.
     */
    @GET("user/{id}/positions")
    suspend fun detailsRouting(
        @Path("id") id: String,
        @Query("from") fromDate: String? = null,
        @Query("to") toDate: String? = null,
        @Query("order_by") orderBy: String? = null,
        @Query("order_type") orderType: String? = null,
        @Query("page") page: String? = null,
        @Query("type") type: String? = null,
        @Query("per_page") perPage: String? = null,
        @Query("device_id") deviceId: String? = null
    ): Response<DetailsRoutingModel>

    @GET("devices/{id}/trips")
    suspend fun trips(
        @Path("id") id: String,
        @Query("from") dateFrom: String,
        @Query("to") dateTo: String
    ): Response<TripsModel>

    @GET("devices/{id}/stops")
    suspend fun stops(
        @Path("id") id: String,
        @Query("from") dateFrom: String,
        @Query("to") dateTo: String
    ): Response<StopsModel>

    /**
     * speed is the limit in the user's unit; only fixes above it are listed. Left out when null.
     */
    @GET("devices/{id}/speeds")
    suspend fun speeds(
        @Path("id") id: String,
        @Query("from") dateFrom: String,
        @Query("to") dateTo: String,
        @Query("speed") speed: String? = null
    ): Response<SpeedModel>
}
