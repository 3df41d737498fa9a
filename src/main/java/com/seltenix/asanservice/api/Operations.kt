/*
 * Declares a user's account history and money calls: paged lists of commands, sessions, wallet
 * entries and audits, a wallet transfer, a wallet charge, and deleting a session. The list calls
 * take every filter and paging value as a required String query. The money calls send amounts as
 * form fields.
 */
package com.seltenix.asanservice.api

import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.audits.AuditsModel
import com.seltenix.asanservice.data.model.commands.CommandsModel
import com.seltenix.asanservice.data.model.sessions.SessionsModel
import com.seltenix.asanservice.data.model.wallet.ChargeWalletModel
import com.seltenix.asanservice.data.model.wallet.WalletModel
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface Operations {
    /**
     * All nine parameters are required. An empty string still appears as an empty query value
     * rather than being dropped.
     */
    @GET("user/{id}/commands")
    suspend fun commands(
        @Path("id") id: String,
        @Query("from") from: String,
        @Query("to") to: String,
        @Query("order_by") orderBy: String,
        @Query("order_type") orderType: String,
        @Query("page") page: String,
        @Query("per_page") perPage: String,
        @Query("query") query: String,
        @Query("type") type: String
    ): Response<CommandsModel>

    @GET("user/{id}/sessions")
    suspend fun sessions(
        @Path("id") id: String,
        @Query("from") from: String,
        @Query("to") to: String,
        @Query("order_by") orderBy: String,
        @Query("order_type") orderType: String,
        @Query("page") page: String,
        @Query("per_page") perPage: String
    ): Response<SessionsModel>

    /**
     * type and data_type are separate filters, and both must be supplied.
     */
    @GET("user/{id}/wallet")
    suspend fun wallet(
        @Path("id") id: String,
        @Query("from") from: String,
        @Query("to") to: String,
        @Query("type") type: String,
        @Query("order_by") orderBy: String,
        @Query("order_type") orderType: String,
        @Query("page") page: String,
        @Query("per_page") perPage: String,
        @Query("data_type") dataType: String
    ): Response<WalletModel>

    /**
     * amount is a String, so its formatting and validation are left to the caller and the server.
     */
    @FormUrlEncoded
    @POST("user/{id}/wallet/transfer")
    suspend fun walletTransfer(
        @Path("id") id: String,
        @Field("user_id") userId: String,
        @Field("amount") amount: String
    ): Response<ResponseMessage>

    /**
     * Returns ChargeWalletModel rather than ResponseMessage, so a charge yields its own result
     * model.
     */
    @FormUrlEncoded
    @POST("user/{id}/payments")
    suspend fun chargeWallet(
        @Path("id") id: String,
        @Field("amount") amount: String
    ): Response<ChargeWalletModel>


    /**
     * Adds a target filter on top of the usual date, type, sort and paging arguments.
     */
    @GET("user/{id}/audits")
    suspend fun audits(
        @Path("id") id: String,
        @Query("from") from: String,
        @Query("to") to: String,
        @Query("type") type: String,
        @Query("order_by") orderBy: String,
        @Query("order_type") orderType: String,
        @Query("page") page: String,
        @Query("per_page") perPage: String,
        @Query("target") target: String
    ): Response<AuditsModel>

/**
 * Addressed by session id alone, with no user id in the path.
 */
@DELETE("sessions/{id}")
suspend fun deleteSessions(@Path("id") idSession: String): Response<ResponseMessage>


}
