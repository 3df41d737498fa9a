/*
 * Declares PUT calls that register a push token for a user and update notification settings for a
 * device or a user. The two updatePushNotification overloads differ only in parameter type: a raw
 * Gson JsonObject for the device path versus a ProfileNotificationSettings model for the user
 * path.
 */
package com.seltenix.asanservice.api

import com.google.gson.JsonObject
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.fcm.TokenFcmResult
import com.seltenix.asanservice.data.model.fcm.TokenFcmUpdateRequest
import com.seltenix.asanservice.data.model.profile.ProfileNotificationSettings
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

interface FCM {
    @PUT("user/{id}/fcm")
    suspend fun updateFcmToken(
        @Path("id") id: String,
        @Body body: TokenFcmUpdateRequest
    ): Response<TokenFcmResult>



    @PUT("devices/{id}/notifications")
    suspend fun updatePushNotification(
        @Path("id") id: String,
        @Body json: JsonObject
    ): Response<ResponseMessage>

    @PUT("user/{id}/notifications")
    suspend fun updatePushNotification(
        @Path("id") id: String,
        @Body json: ProfileNotificationSettings
    ): Response<ResponseMessage>
}
