/*
 * Replaces a per-unit-price failure with a log line and a single null emission.
 */
package com.seltenix.asanservice.data.repository.user

import android.util.Log
import com.seltenix.asanservice.data.model.ResponseMessage
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

suspend fun FlowCollector<Response<ResponseMessage>?>.handlePerUnitPriceError(e: Throwable) {
    Log.i("perUnitPrice", "Null")
    // The throwable is not passed on, so collectors see only null.
    emit(null)
}
