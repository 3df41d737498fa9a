/*
 * Turns the result of an add-device request into feedback on DevicesFragmentViewModel. The result
 * arrives through a flow as a nullable Retrofit response. The device list is refreshed only when a
 * 200 response has a body. Failures show the server's JSON error body, parsed by JsonConverter.
 * With no response, or no parsable error body, a localized connection-error text is shown with
 * status "0". Building that text reads contextRef with !!, so the context must still be there when
 * the flow emits.
 */
package com.seltenix.asanservice.ui.screen.base.devices

import android.util.Log
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal class AddDeviceGiftCollector(private val viewModel: DevicesFragmentViewModel) :
    FlowCollector<Response<ResponseMessage>?> {
    override suspend fun emit(value: Response<ResponseMessage>?) {
        if (value != null) {
            // Both log lines run before any branching, so every non-null response is logged with
            // its code and body, whatever its outcome.
            Log.i("AddDevices", value.code().toString())
            Log.i("AddDevices", value.body().toString())
            // The success path needs an exact 200. Any other code, other 2xx codes included, goes
            // to the error branch below.
            if (value.isSuccessful && value.code() == 200) {
                if (value.body() != null) {
                    // refreshList is called before showSnackBar. The body's status is converted to
                    // a string and its message is passed as is.
                    viewModel.refreshList()
                    viewModel.showSnackBar(
                        value.body()!!.status.toString(),
                        value.body()!!.message
                    )
                } else {
                    // Reached on a 200 with no body. Retrofit has no error body for a successful
                    // response, so this path ends at the elvis fallback.
                    value.errorBody()?.let {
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
                }
            } else {
                // string() consumes the error body. Either a null error body or a null parse
                // result falls through the elvis to the status "0" connection-error snackbar.
                value.errorBody()?.let {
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
            }
        } else {
            // A null response means no HTTP result reached the collector. The user sees the
            // connection error, and the same text is logged.
            viewModel.showSnackBar(
                "0",
                StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                    R.string.server_connection_error
                )
            )
            Log.i(
                "AddDevices",
                StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                    R.string.server_connection_error
                )
            )
        }
    }
}
