/*
 * Handles the server's reply to a reminder edit for DevicesOptionViewModel. On a 200 with a body
 * it reloads the device list, shows the server's message and toggles the bottom sheet with a null
 * item. Any other reply only shows a snackbar with the HTTP code and an error text.
 */
package com.seltenix.asanservice.ui.screen.base.devices

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal class EditReminderCollector(private val viewModel: DevicesOptionViewModel) : FlowCollector<Response<ResponseMessage>?> {

    override suspend fun emit(value: Response<ResponseMessage>?) {
        if (value != null) {
            if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                // These three calls run only on success and in this order. After a failed edit the
                // list and the bottom sheet keep their current state.
                viewModel.refreshList()
                viewModel.showSnackBar(value.code().toString(), value.body()!!.message)
                viewModel.toggleBottomSheet(item = null)
            } else {
                // The server's own error message is preferred. The localized text from
                // StringResource.updateResources is used only when the error body is missing or
                // cannot be turned into a ResponseMessage.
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
            // No response at all is shown as code 0, for example when the request never reached
            // the server.
            viewModel.showSnackBar(
                0.toString(), StringResource.updateResources(
                    viewModel.contextRef.get()!!
                ).resources.getString(R.string.server_connection_error)
            )
        }
    }
}
