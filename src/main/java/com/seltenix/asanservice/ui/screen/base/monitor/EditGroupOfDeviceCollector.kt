/*
 * Collects edit-group-of-device responses and passes each outcome to resultActionsGroupOfDevice as
 * a message with a status code. The successful case logs the server message under the tag
 * ResponseGroup and forwards it. Failing cases prefer the error body's message and otherwise fall
 * back to the localized connection-error string.
 */
package com.seltenix.asanservice.ui.screen.base.monitor

import android.util.Log
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

class EditGroupOfDeviceCollector<T>(
    private val mode: MonitorScreenViewMode
) : FlowCollector<Response<ResponseMessage>?> {
    override suspend fun emit(response: Response<ResponseMessage>?) {
        if (response != null) {
            // All three checks must hold. For example, a 200 with a null body fails this test.
            // Retrofit's errorBody() is null for a successful response, so the fallback text is
            // then sent with code 200.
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
            // -1 is the code sent when the flow emitted null rather than a response.
            mode.resultActionsGroupOfDevice(translatedText,-1)
        }
    }
}
