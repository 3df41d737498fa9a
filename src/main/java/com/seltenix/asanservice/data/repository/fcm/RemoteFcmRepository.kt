package com.seltenix.asanservice.data.repository.fcm

import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.fcm.TokenFcmUpdateRequest
import com.seltenix.asanservice.data.model.profile.ProfileNotificationSettings
import com.seltenix.asanservice.data.repository.remoteCall
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Response

/**
 * The push side of a user: the device's push token and the user's alert-type toggles. Each call
 * emits its Response, or null when it fails.
 */
class RemoteFcmRepository @Inject constructor(
    private val api: ApiService
) {

    /**
     * Sends the device's current push token (PUT user/{id}/fcm).
     */
    suspend fun tokenUpdate(id: String, body: TokenFcmUpdateRequest) =
        remoteCall("tokenUpdate") { api.updateFcmToken(id, body) }

    /**
     * Sends the user's alert-type toggles (PUT user/{id}/notifications). With no settings loaded
     * yet there is nothing to send, and the flow emits null as for a failed call.
     */
    suspend fun updatePushNotification(
        id: String,
        notificationSettings: ProfileNotificationSettings?
    ): Flow<Response<ResponseMessage>?> =
        if (notificationSettings == null) flow { emit(null) }
        else remoteCall("updatePushNotification") { api.updatePushNotification(id, notificationSettings) }
}
