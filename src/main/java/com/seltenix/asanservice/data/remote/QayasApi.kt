package com.seltenix.asanservice.data.remote

object QayasApi {

    /**
     * The states of one API call as the profile screen reads them: Loading when it starts,
     * Success with the parsed body or Failure with the status code, message and error type, and
     * LoadingFinished when it ends.
     */
    sealed class ApiResponse<out T> {
        data object Loading : ApiResponse<Nothing>()
        data object LoadingFinished : ApiResponse<Nothing>()
        data class Success<out T>(val data: T) : ApiResponse<T>()
        data class Failure(val statusCode: Int?, val message: String, val type: String?) : ApiResponse<Nothing>()
    }
}
