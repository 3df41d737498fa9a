/*
 * Turns each devices-list response into a view-model update. A 200 with a body passes the parsed
 * list to successResultDevices. An error response has its error body parsed and shown in a
 * snackbar. A null response shows the localized connection error with status "0".
 */
package com.seltenix.asanservice.ui.screen.communication

import android.util.Log
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.devices_list.ListDevicesModel
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

class GetDevicesCollector(private val viewModel: CommunicationViewModel) :
    FlowCollector<Response<ListDevicesModel>?> {
    /**
     * A null response leaves the device list unchanged and shows the connection error.
     */
    override suspend fun emit(response: Response<ListDevicesModel>?) {
        response?.let {
            // All three checks must hold. A 2xx other than 200, or an empty body, falls to the
            // else branch, where Retrofit gives no error body, so nothing is shown.
            if (it.isSuccessful && it.code() == 200 && it.body() != null) {
                Log.i("ResponseSingleDevices", "${it.code()}")
                viewModel.successResultDevices(it.body()!!)
            } else {
                // The parsed error message is shown in the snackbar
                it.errorBody()?.let { body ->
                    JsonConverter.jsonStringConvertToResponseMessage(body.string())
                        ?.let { error -> viewModel.showSnackBar(error.status.toString(), error.message) }
                }
            }
        }
        if (response == null) {
            viewModel.showSnackBar(
                "0",
                StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                    R.string.server_connection_error
                )
            )
        }
    }
}
