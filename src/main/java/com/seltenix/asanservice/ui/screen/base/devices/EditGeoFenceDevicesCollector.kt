/*
 * Turns the server's reply to a geofence edit into a snackbar on the shared
 * DevicesOptionViewModel, taking the text from the success body, from a parsed error body, or from
 * a localized fallback.
 */
package com.seltenix.asanservice.ui.screen.base.devices

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal class EditGeoFenceDevicesCollector(private val viewModel: DevicesOptionViewModel) : FlowCollector<Response<ResponseMessage>?> {
    override suspend fun emit(value: Response<ResponseMessage>?) {
        if (value != null) {
            // Success needs an exact 200 with a body, so a 201 or 204 passes isSuccessful but
            // still takes the error branch.
            if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                viewModel.showSnackBar(value.code().toString(), value.body()!!.message)
            } else {
                // The error body is read once through string(). The message stays null when there
                // is no error body or when the converter returns null.
                val message: ResponseMessage? =
                    value.errorBody()?.let {
                        JsonConverter.jsonStringConvertToResponseMessage(
                            it.string()
                        )
                    }

                if (message != null) {
                    viewModel.showSnackBar(value.code().toString(), message.message)
                } else {
                    viewModel.showSnackBar(
                        value.code().toString(), StringResource.updateResources(
                            viewModel.contextRef.get()!!
                        ).resources.getString(R.string.server_connection_error)
                    )
                }
            }
        } else {
            // A null response has no HTTP status, so the snackbar shows code 0 with the
            // connection-error text.
            viewModel.showSnackBar(
                0.toString(), StringResource.updateResources(
                    viewModel.contextRef.get()!!
                ).resources.getString(R.string.server_connection_error)
            )
        }
    }
}
