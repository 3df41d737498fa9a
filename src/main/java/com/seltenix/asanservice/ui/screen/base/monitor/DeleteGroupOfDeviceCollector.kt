/*
 * Handles responses from a delete-group-of-device request, reducing each one to a message and
 * status code for resultActionsGroupOfDevice. Success needs HTTP 200 with a body and forwards the
 * server's message. Otherwise the error body is parsed into a ResponseMessage. When that fails, or
 * when no response exists, the localized server-connection-error text is sent instead.
 */
package com.seltenix.asanservice.ui.screen.base.monitor

import android.util.Log
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

class DeleteGroupOfDeviceCollector<T>(
    private val mode: MonitorScreenViewMode
) : FlowCollector<Response<ResponseMessage>?> {
    override suspend fun emit(response: Response<ResponseMessage>?) {
        if (response != null) {
            // isSuccessful alone would accept any 2xx code, and the extra code check narrows
            // success to 200.
            if (response.isSuccessful && response.code() == 200 && response.body() != null) {
                val resultResponse = response.body()!!
                Log.i("ResponseGroup", resultResponse.message)
                mode.resultActionsGroupOfDevice(response.body()!!.message,response.code())
            } else {
                val errorResponse = response.errorBody()
                val messageResponse =
                    if (errorResponse != null) {
                        JsonConverter.jsonStringConvertToResponseMessage(errorResponse.string())
                    } else
                        null
                if (messageResponse != null)
                    mode.resultActionsGroupOfDevice(messageResponse.message,response.code())
                else{
                    // The text comes from StringResource.updateResources with the screen's
                    // context, which must still be held, because get()!! throws on a cleared
                    // reference.
                    val translatedText = StringResource
                        .updateResources(mode.contextRef.get()!!)
                        .resources
                        .getString(R.string.server_connection_error)
                    mode.resultActionsGroupOfDevice(translatedText,response.code())
                }
            }
        } else {
            val translatedText = StringResource
                .updateResources(mode.contextRef.get()!!)
                .resources
                .getString(R.string.server_connection_error)
            mode.resultActionsGroupOfDevice(translatedText,-1)
        }
    }
}
