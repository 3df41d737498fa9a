/*
 * Loads the geofence list for the device options screen. A 200 reply with a body puts its result
 * into the UI state. Any other reply, including a null one, becomes a snackbar on
 * DevicesOptionViewModel with the status code and either the server's message or a localized
 * connection-error text.
 */
package com.seltenix.asanservice.ui.screen.base.devices

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.geofence.GeoFenceModel
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import retrofit2.Response

internal class GetGeoFenceDeviceCollector(private val viewModel: DevicesOptionViewModel) :
    FlowCollector<Response<GeoFenceModel>?> {
    override suspend fun emit(value: Response<GeoFenceModel>?) {
        if (value != null) {
            // Only an exact 200 with a non-null body counts, so other 2xx codes are reported as
            // errors.
            if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                // The returned result replaces listGeoFenceDevices as a whole, through an atomic
                // copy of the state.
                viewModel._uiState.update {
                    it.copy(
                        listGeoFenceDevices = value.body()!!.result
                    )
                }
            } else {
                // The error body is parsed into a ResponseMessage when it exists. On success the
                // list is not touched.
                val message: ResponseMessage? =
                    value.errorBody()?.let {
                        JsonConverter.jsonStringConvertToResponseMessage(
                            it.string()
                        )
                    }

                if (message != null) {

                    // The HTTP code, for example "404", goes out together with the server's own
                    // message.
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
            // A null response is reported as code 0, with the same fallback text as an unparsable
            // error.
            viewModel.showSnackBar(
                0.toString(), StringResource.updateResources(
                    viewModel.contextRef.get()!!
                ).resources.getString(R.string.server_connection_error)
            )
        }
    }
}
