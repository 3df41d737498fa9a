/*
 * Reports the outcome of a device deletion. It receives a nullable Retrofit response through a
 * flow and forwards it to DevicesFragmentViewModel. A 200 with a body refreshes the device list
 * and shows the body's status and message. Failed responses show the server's parsed JSON error
 * when there is one, and otherwise a localized server-connection error with status "0". Unlike the
 * add collectors, it logs nothing for non-null responses.
 */
package com.seltenix.asanservice.ui.screen.base.devices

import android.util.Log
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal class DeleteDevicesCollector(private val viewModel: DevicesFragmentViewModel) :
    FlowCollector<Response<ResponseMessage>?> {
    override suspend fun emit(value: Response<ResponseMessage>?) {
        if (value != null) {
            // Only code 200 counts as success. Other successful codes are treated like failures.
            if (value.isSuccessful && value.code() == 200) {
                if (value.body() != null) {
                    viewModel.refreshList()
                    viewModel.showSnackBar(
                        value.body()!!.status.toString(),
                        value.body()!!.message
                    )
                } else value.errorBody()?.let {
                    // This chain belongs to the else of the body check, so it runs for a 200 with
                    // no body. The elvis fallback then shows status "0".
                    JsonConverter.jsonStringConvertToResponseMessage(it.string())
                }?.let { message ->
                    viewModel.showSnackBar(
                        message.status.toString(),
                        message.message.toString()
                    )
                } ?: viewModel.showSnackBar(
                    "0",
                    StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                        R.string.server_connection_error
                    )
                )
            } else {
                // string() reads and consumes the error stream. A parse result of null, or a
                // missing error body, leads to the connection-error snackbar.
                value.errorBody()?.let { body ->
                    JsonConverter.jsonStringConvertToResponseMessage(body.string())
                }?.let {
                    viewModel.showSnackBar(
                        it.status.toString(),
                        it.message.toString()
                    )
                } ?: viewModel.showSnackBar(
                    "0",
                    StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                        R.string.server_connection_error
                    )
                )
            }
        } else {
            viewModel.showSnackBar(
                "0",
                StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                    R.string.server_connection_error
                )
            )
            // The failure is logged under the "AddDevices" tag, the same tag the add collectors
            // use.
            Log.i(
                "AddDevices", StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                    R.string.server_connection_error
                )
            )
        }

    }
}
