/*
 * Logs a phone-number-update request failure under its own tag and emits null instead of the
 * error.
 */
package com.seltenix.asanservice.data.repository.user

import android.util.Log
import com.seltenix.asanservice.data.model.ResponseMessage
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

suspend fun FlowCollector<Response<ResponseMessage>?>.handleRequestUpdatePhoneNumberError(e: Throwable) {
    Log.i("requestUpdatePhoneNumber", "Null")
    // Collectors receive null, not the throwable.
    emit(null)
}
