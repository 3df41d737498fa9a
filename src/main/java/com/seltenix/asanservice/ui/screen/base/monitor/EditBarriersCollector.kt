/*
 * Reports the result of an edit-barriers request through resultBarriersAction as a message and a
 * code. For example, a 200 with a body forwards its message with 200. A 400 whose error body
 * parses gives that message with 400. An error body that does not parse gives the localized
 * connection-error text with the real code. A null response sends that text with -1.
 */
package com.seltenix.asanservice.ui.screen.base.monitor

import android.util.Log
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

class EditBarriersCollector<T>(
    private val mode: MonitorScreenViewMode
) : FlowCollector<Response<ResponseMessage>?> {
    override suspend fun emit(response: Response<ResponseMessage>?) {
        if (response != null) {
            if (response.isSuccessful && response.code() == 200 && response.body() != null) {
                val resultResponse = response.body()!!
                Log.i("ResponseBarriers", resultResponse.message)
                mode.resultBarriersAction(response.body()!!.message,response.code())
            } else {
                val errorResponse = response.errorBody()
                val messageResponse =
                    if (errorResponse != null) {
                        // The error body is parsed as JSON into a ResponseMessage, and a null
                        // result selects the fallback text below.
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
            // This branch runs only when the flow emitted null, so there is no status code to
            // report.
            val translatedText = StringResource
                .updateResources(mode.contextRef.get()!!)
                .resources
                .getString(R.string.server_connection_error)
            mode.resultBarriersAction(translatedText,-1)
        }
    }
}
