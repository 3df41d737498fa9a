package com.seltenix.asanservice.api

import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.update.UpdateAppModel
import com.seltenix.asanservice.data.model.users.PerUnitRequest
import com.seltenix.asanservice.data.model.users.UsersAddRequest
import com.seltenix.asanservice.data.model.users.UsersEditRequest
import com.seltenix.asanservice.data.model.users.UsersModel
import com.seltenix.asanservice.data.model.users.UsersResetPasswordRequest
import com.seltenix.asanservice.data.model.users.UsersTransferRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Sub-user endpoints: the list and creation are scoped to the parent user, every other call to
 * the sub-user's own id.
 */
interface Users {
    /**
     * Every filter defaults to null, and Retrofit leaves out a query parameter whose value is
     * null.
     */
    @GET("user/{id}/users")
    suspend fun users(
        @Path("id") id: String,
        @Query("query") query: String? = null,
        @Query("order_by") orderBy: String? = null,
        @Query("order_type") orderType: String? = null,
        @Query("page") page: String? = null,
        @Query("per_page") per_page: String? = null,
        @Query("role") role: String? = null,
        @Query("include") include: String? = null
    ): Response<UsersModel>

    @POST("user/{id}/users")
    suspend fun usersAdd(
        @Path("id") id: String,
        @Body body: UsersAddRequest
    ): Response<ResponseMessage>

    @PUT("users/{id}")
    suspend fun usersEdit(
        @Path("id") usersId: String,
        @Body body: UsersEditRequest
    ): Response<ResponseMessage>

    @DELETE("users/{id}")
    suspend fun usersDelete(@Path("id") usersId: String): Response<ResponseMessage>

    /**
     * Moves the sub-user under the account given in the body.
     */
    @PUT("users/{id}/move")
    suspend fun usersTransfer(
        @Path("id") usersId: String,
        @Body body: UsersTransferRequest
    ): Response<ResponseMessage>

    @PUT("users/{id}/password")
    suspend fun usersResetPassword(
        @Path("id") usersId: String,
        @Body body: UsersResetPasswordRequest
    ): Response<ResponseMessage>

    @PUT("users/{id}/per_unit_price")
    suspend fun perUnitPrice(
        @Path("id") usersId: String,
        @Body body: PerUnitRequest
    ): Response<ResponseMessage>

    /**
     * The newest app version and its download links; needs no user.
     */
    @GET("application/version")
    suspend fun isUpdatedApplication(): Response<UpdateAppModel>
}
