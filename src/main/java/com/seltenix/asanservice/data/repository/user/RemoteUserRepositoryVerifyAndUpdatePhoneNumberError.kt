/*
 * Handles a failed phone-number verify-and-update flow by logging a fixed tag and emitting null in
 * place of a response.
 */
package com.seltenix.asanservice.data.repository.user

import android.util.Log
import com.seltenix.asanservice.data.model.ResponseMessage
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal suspend fun FlowCollector<Response<ResponseMessage>?>.verifyAndUpdatePhoneNumberError(
    e: Throwable
) {
    Log.i("verifyAndUpdatePhoneNumber","Null")
    emit(null)
}
