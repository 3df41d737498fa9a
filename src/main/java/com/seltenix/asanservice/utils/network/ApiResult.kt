package com.seltenix.asanservice.utils.network

/**
 * The outcome of one API call: the parsed body, the server's error status and message, or the
 * exception that stopped the call before an answer came.
 */
sealed class ApiResult<out T> {
    data class ApiSuccess<out T>(val data: T) : ApiResult<T>()
    data class ApiError(val code: Int, val message: String?) : ApiResult<Nothing>()
    data class ApiException(val e: Throwable) : ApiResult<Nothing>()
}
