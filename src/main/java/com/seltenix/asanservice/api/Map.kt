/*
 * Declares map calls: matched route history for a device, reverse geocoding of a coordinate, and
 * creating, listing, editing and deleting a user's geofences. Creation uses separate circle and
 * polygon endpoints with their own request models. Edit and delete address a geofence by its own
 * id rather than the user's.
 */
package com.seltenix.asanservice.api

import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.address.AddressModel
import com.seltenix.asanservice.data.model.history.routing.RoutingModel
import com.seltenix.asanservice.data.model.map.BarriersModel
import com.seltenix.asanservice.data.model.map.DrawCirclePolygonRequest
import com.seltenix.asanservice.data.model.map.DrawPolygonRequest
import com.seltenix.asanservice.data.model.map.EditBarrierRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface Map {

    /**
     * Takes the same from/to pair as Devices.getDevicesHistory but on the map_matching sub-path,
     * parsed into RoutingModel.
     */
    @GET("devices/{id}/history/map_matching")
    suspend fun getMapRouting(
        @Path("id") id: String,
        @Query("from") dateFrom: String,
        @Query("to") dateTo: String
    ): Response<RoutingModel>

    @GET ("map/reverse_geocoding")
    /**
     * Coordinates travel as strings, so their decimal formatting is up to the caller.
     */
    suspend fun mapReverseGeoLocation(
        @Query ("latitude") latitude: String,
        @Query ("longitude") longitude: String
    ): Response<AddressModel>


    /**
     * Same endpoint as Devices.fenceDevice, read here as BarriersModel.
     */
    @GET("user/{id}/geofences")
    suspend fun getBarriers(
        @Path("id") id: String
    ): Response<BarriersModel>

    @DELETE("geofences/{id}")
    suspend fun deleteBarrier(@Path("id") id: String): Response<ResponseMessage>



    @PUT ("geofences/{id}")
    suspend fun editBarrier(
        @Path ("id") id: String,
        @Body editFences: EditBarrierRequest
    ): Response<ResponseMessage>

    @POST("user/{id}/geofences/circle")
    suspend fun drawCircleBarrier(
        @Path ("id") id: String,
        @Body drawCircleMap: DrawCirclePolygonRequest
    ): Response<ResponseMessage>

    @POST("user/{id}/geofences/polygon")
    suspend fun drawPolyGonBarrier(
        @Path ("id") id: String,
        @Body drawPolygon: DrawPolygonRequest
    ): Response<ResponseMessage>


}
