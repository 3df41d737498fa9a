/*
 * Declares a user's profile calls: reads of constants, profile and sub-users, profile edits,
 * avatar upload, password change, and code-based changes of phone and email. Phone and email each
 * take two calls. The first posts the new value to a /code path; the second PUTs the value
 * together with the code.
 */
package com.seltenix.asanservice.api

import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.constants.ConstantsModel
import com.seltenix.asanservice.data.model.profile.ProfileModel
import com.seltenix.asanservice.data.model.subuser.SubUserModel
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

interface Profile {
    @GET("user/{id}/constants")
    suspend fun constant(@Path("id") id: String): Response<ConstantsModel>

    @GET("user/{id}")
    suspend fun getProfile(@Path("id") id: String): Response<ProfileModel>


    @GET("user/{id}/sub_users")
    suspend fun subUser(@Path("id") id: String): Response<SubUserModel>

    /**
     * The JSON RequestBody is built by the caller, so its field names are not checked here.
     */
    @PUT("user/{id}/profile")
    suspend fun updateProfile(
        @Path("id") id: String,
        @Body json: RequestBody
    ): Response<ResponseMessage>


    /**
     * The annotation names no part, as Retrofit requires for MultipartBody.Part. The form name and
     * file content come from the Part the caller builds.
     */
    @Multipart
    @POST("user/{id}/avatar")
    suspend fun updateImageProfile(
        @Path("id") id: String,
        @Part image: MultipartBody.Part
    ): Response<ResponseMessage>

    /**
     * Sends the old password, new password and confirmation as three form fields; nothing here
     * compares the last two.
     */
    @FormUrlEncoded
    @PUT("user/{id}/password")
    suspend fun changePassword(
        @Path("id") id: String,
        @Field("old_password") oldPass: String,
        @Field("password") password: String,
        @Field("password_confirmation") passwordConfirmation: String
    ): Response<ResponseMessage>

    @FormUrlEncoded
    @POST("user/{id}/mobile/code")
    suspend fun requestUpdatePhoneNumber(
        @Path("id") id: String,
        @Field("mobile") mobile: String
    ): Response<ResponseMessage>

    /**
     * Sends the mobile again together with the code, as two form fields.
     */
    @FormUrlEncoded
    @PUT("user/{id}/mobile")
    suspend fun verifyAndUpdatePhoneNumber(
        @Path("id") id: String,
        @Field("mobile") mobile: String,
        @Field("code") code: String
    ): Response<ResponseMessage>


    @FormUrlEncoded
    @POST("user/{id}/email/code")
    suspend fun requestUpdateEmail(
        @Path("id") id: String,
        @Field("email") email: String
    ): Response<ResponseMessage>


    @FormUrlEncoded
    @PUT("user/{id}/email")
    suspend fun verifyAndUpdateEmail(
        @Path("id") id: String,
        @Field("email") email: String,
        @Field("code") code: String
    ): Response<ResponseMessage>
}
