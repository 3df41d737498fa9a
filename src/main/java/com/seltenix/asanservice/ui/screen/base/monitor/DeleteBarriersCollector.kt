/*
 * Collects delete-barrier API responses and turns each one into a message and status code for the
 * screen's resultBarriersAction. A 200 with a body passes on the server's message. Any other
 * response has its error body parsed as a ResponseMessage. If that yields nothing, or the response
 * itself is null, a localized connection-error string is sent instead.
 */
package com.seltenix.asanservice.ui.screen.base.monitor

import android.util.Log
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

class DeleteBarriersCollector<T>(
    private val mode: MonitorScreenViewMode
) : FlowCollector<Response<ResponseMessage>?> {
    override suspend fun emit(response: Response<ResponseMessage>?) {
        if (response != null) {
            // Only exactly 200 counts as success, so a 201 or 204 goes down the error path.
            if (response.isSuccessful && response.code() == 200 && response.body() != null) {
                val resultResponse = response.body()!!
                Log.i("ResponseBarriers", resultResponse.message)
                mode.resultBarriersAction(response.body()!!.message,response.code())
            } else {
                val errorResponse = response.errorBody()
                val messageResponse =
                    if (errorResponse != null) {
                        // string() reads the error body stream, so the body is consumed here and
                        // cannot be read again.
                        JsonConverter.jsonStringConvertToResponseMessage(errorResponse.string())
                    } else
                        null
                if (messageResponse != null)
                    mode.resultBarriersAction(messageResponse.message,response.code())
                else{
                    val translatedText = StringResource
                        .updateResources(mode.contextRef.get()!!)
                        .resources
                        .getString(R.string.server_connection_error)
                    mode.resultBarriersAction(translatedText,response.code())
                }
            }
        } else {
            val translatedText = StringResource
                .updateResources(mode.contextRef.get()!!)
                .resources
                .getString(R.string.server_connection_error)
            // -1 marks that no HTTP response arrived, which keeps this case apart from real status
            // codes.
            mode.resultBarriersAction(translatedText,-1)
        }
    }
}
