/*
 * Declares suspending calls that page through a user's messages and alerts and change their state.
 * The reads take every filter as a required query string. The updates send a RequestBody built by
 * the caller and return the unparsed ResponseBody.
 */
package com.seltenix.asanservice.api

import com.seltenix.asanservice.data.model.communication.message.MessageModel
import com.seltenix.asanservice.data.model.communication.notifications.NotificationsModel
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface Communication {


    /**
     * All eight arguments are non-null, so each parameter, paging included, appears in every
     * request URL.
     */
    @GET("user/{id}/messages")
    suspend fun getMessage(
        @Path("id") id: String,
        @Query("from") from: String,
        @Query("to") to: String,
        @Query("status") status: String,
        @Query("type") type: String,
        @Query("order_by") order_by: String,
        @Query("page") page: String,
        @Query("per_page") per_page: String
    ): Response<MessageModel>

    /**
     * Takes the same filters as getMessage plus a ninth, device_id.
     */
    @GET("user/{id}/alerts")
    suspend fun getNotifications(
        @Path("id") id: String,
        @Query("from") from: String,
        @Query("to") to: String,
        @Query("status") status: String,
        @Query("type") type: String,
        @Query("order_by") order_by: String,
        @Query("page") page: String,
        @Query("per_page") per_page: String,
        @Query("device_id") device_id: String
    ): Response<NotificationsModel>


    @PUT("user/{id}/messages")
    suspend fun readMessage(
        @Path("id") id: String,
        @Body json: RequestBody
    ): Response<ResponseBody>


    @PUT("user/{id}/alerts")
    suspend fun readNotifications(
        @Path("id") id: String,
        @Body json: RequestBody
    ): Response<ResponseBody>

    /**
     * Uses POST on the same path that readMessage hits with PUT, so only the HTTP verb separates
     * the two operations. The JSON inside the body is built entirely by the caller.
     */
    @POST("user/{id}/messages")
    suspend fun deleteMessage(
        @Path("id") id: String,
        @Body json: RequestBody
    ): Response<ResponseBody>


    @POST("user/{id}/alerts")
    suspend fun deleteNotifications(
        @Path("id") id: String,
        @Body json: RequestBody
    ): Response<ResponseBody>


}
