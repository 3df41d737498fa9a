/*
 * Logs a forgotten-password request failure and emits null instead of the error.
 */
package com.seltenix.asanservice.data.repository.user

import android.util.Log
import com.seltenix.asanservice.data.model.ResponseMessage
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

suspend fun FlowCollector<Response<ResponseMessage>?>.handleRequestForgetPassError(e: Throwable) {
    Log.i("requestForgetPass", "Null")
    // Collectors must treat null as the failure signal.
    emit(null)
}
