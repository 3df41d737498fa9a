/*
 * Watches edit-geofence responses and reports only failures, as a snackbar built from a message
 * and a status string. A 200 response with a body causes no call here. Failures use the server's
 * parsed error message when one is present and otherwise the localized connection-error text,
 * paired with the HTTP code as a string.
 */
package com.seltenix.asanservice.ui.screen.base.monitor

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

class EditGeoFenceDevicesCollector<T>(
    private val mode: MonitorScreenViewMode
): FlowCollector<Response<ResponseMessage>?> {
    override suspend fun emit(response: Response<ResponseMessage>?) {
        if (response != null) {
            // A non-2xx response, any code other than 200, or a missing body each count as a
            // failure.
            if (!response.isSuccessful || response.code() != 200 || response.body() == null) {
                val errorResponse = response.errorBody()
                val messageResponse =
                    if (errorResponse != null) {
                        JsonConverter.jsonStringConvertToResponseMessage(errorResponse.string())
                    } else
                        null
                if (messageResponse != null)
                    // The snackbar status is the HTTP status, for example "404".
                    mode.showSnackBar(messageResponse.message, response.code().toString())
                else
                    mode.showSnackBar(
                        StringResource
                            .updateResources(mode.contextRef.get()!!)
                            .resources
                            .getString(R.string.server_connection_error), response.code().toString()
                    )
            }
        } else {
            // With no response the status string is "0", whereas the delete and edit collectors
            // pass -1.
            mode.showSnackBar(StringResource
                .updateResources(mode.contextRef.get()!!)
                .resources
                .getString(R.string.server_connection_error), "0")
        }
    }
}
