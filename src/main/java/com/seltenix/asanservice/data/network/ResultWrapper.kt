package com.seltenix.asanservice.data.network

/**
 * The outcome of one API call as the devices screen reads it: the parsed body, or the failed
 * call's status code and error message.
 */
sealed class ResultWrapper<out T> {
    data class Success<out T>(val data: T) : ResultWrapper<T>()
    data class Error(val code: Int? = null, val errorMessage: String? = null) : ResultWrapper<Nothing>()
}
