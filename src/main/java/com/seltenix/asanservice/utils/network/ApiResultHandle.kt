package com.seltenix.asanservice.utils.network

import android.content.Context
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import retrofit2.Response

object ApiResultHandle {

    /**
     * Collects the first Response of the flow [block] builds and turns it into an ApiResult: a
     * successful answer with a body is ApiSuccess; any other answer is ApiError with its code and
     * the message of its error body (or the localized data_processing_error when it has none); a
     * thrown exception is ApiException.
     */
    suspend fun <T> handleFlowApi(context: Context, block: () -> Flow<Response<T>>): ApiResult<T> {
        return try {
            val response = block().first()
            val body = response.body()
            if (response.isSuccessful && body != null) {
                ApiResult.ApiSuccess(body)
            } else {
                val message = response.errorBody()?.string()?.let {
                    JsonConverter.jsonStringConvertToResponseMessage(it)?.message
                } ?: StringResource.updateResources(context).resources.getString(R.string.data_processing_error)
                ApiResult.ApiError(response.code(), message)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResult.ApiException(e)
        }
    }
}
