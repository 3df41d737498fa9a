/*
 * Logs a logout failure under the logout tag and emits null in its place.
 */
package com.seltenix.asanservice.data.repository.user

import android.util.Log
import com.seltenix.asanservice.data.model.ResponseMessage
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

suspend fun FlowCollector<Response<ResponseMessage>?>.handleLogoutError(e: Throwable) {
    Log.i("logout", "Null")
    // Collectors receive null instead of the throwable.
    emit(null)
}
