package com.seltenix.asanservice.data.repository

import android.util.Log
import java.io.IOException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import retrofit2.Response

/**
 * Runs one request and gives its Response, or null when the call throws. An HTTP error status
 * still arrives as a Response, so callers check isSuccessful as well as null.
 */
private suspend fun <T> responseOrNull(tag: String, call: suspend () -> Response<T>): Response<T>? {
    return try {
        call()
    } catch (e: IOException) {
        Log.i(tag, e.message.toString())
        println("Network error occurred: ${e.message}")
        null
    } catch (e: Exception) {
        Log.i(tag, e.message.toString())
        println("Unexpected error occurred: ${e.message}")
        null
    }
}

/**
 * The repositories' calls in RemoteUserRepository's manner: a cold flow that sends the request
 * when collected and emits exactly one value, the Response or null after a failure.
 */
internal fun <T> remoteCall(tag: String, call: suspend () -> Response<T>): Flow<Response<T>?> = flow {
    emit(responseOrNull(tag, call))
}.catch { emit(null) }

/**
 * Like remoteCall, but asks again every periodMillis, one emission per round (null for a failed
 * round), until the collector cancels.
 */
internal fun <T> remotePolling(
    tag: String,
    periodMillis: Long,
    call: suspend () -> Response<T>
): Flow<Response<T>?> = flow {
    while (true) {
        emit(responseOrNull(tag, call))
        delay(periodMillis)
    }
}
