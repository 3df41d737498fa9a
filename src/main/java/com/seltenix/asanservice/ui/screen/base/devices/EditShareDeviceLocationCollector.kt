/*
 * Handles the reply to a change in device location sharing, with the same steps as the other edit
 * collectors. A 200 with a body refreshes the device list, shows the returned message and toggles
 * the bottom sheet with a null item. Anything else ends in a snackbar carrying the status code and
 * either the server's error text or the localized connection-error string.
 */
package com.seltenix.asanservice.ui.screen.base.devices

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal class EditShareDeviceLocationCollector(private val viewModel: DevicesOptionViewModel) :
    FlowCollector<Response<ResponseMessage>?> {
    override suspend fun emit(value: Response<ResponseMessage>?) {
        if (value != null) {
            if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                // The refresh comes before the snackbar and the sheet toggle. A failure skips all
                // three, so the list is left as it was.
                viewModel.refreshList()
                viewModel.showSnackBar(value.code().toString(), value.body()!!.message)
                viewModel.toggleBottomSheet(item = null)
            } else {
                // string() consumes the error body stream, so this is its only read.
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
            // A null response takes code 0, because there is no status to report.
            viewModel.showSnackBar(
                0.toString(), StringResource.updateResources(
                    viewModel.contextRef.get()!!
                ).resources.getString(R.string.server_connection_error)
            )
        }
    }
}
