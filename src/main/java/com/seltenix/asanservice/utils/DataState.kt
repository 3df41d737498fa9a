package com.seltenix.asanservice.utils

/**
 * The state of one request: still running, answered with data, or failed.
 */
sealed class DataState<out T> {
    data class Success<out T>(val data: T) : DataState<T>()
    data class Error(val exception: Throwable) : DataState<Nothing>()
    data object Loading : DataState<Nothing>()
}
