/*
 * Maps each emitted ResponseMessage response to a single snackbar on UserActivityViewModel. A
 * successful 200 response with a body shows that body's status and message. Otherwise the error
 * body is converted by JsonConverter and shown if present. Failing that, or when the flow emits
 * null, the localized server_connection_error string is shown with status "0", using
 * viewModel.contextRef for the resources.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

class SubUserTransferCollector(
    private val viewModel: UserActivityViewModel
) : FlowCollector<Response<ResponseMessage>?> {

    override suspend fun emit(response: Response<ResponseMessage>?) {
        if (response != null) {
            // A 2xx code other than 200 fails this test and falls to the error branch, where the
            // missing error body leads to the connection-error text.
            if (response.isSuccessful && response.code() == 200 && response.body() != null) {

                viewModel.showSnackBar(
                    response.body()!!.status.toString(),
                    response.body()!!.message
                )
            } else {
                val responseMessage = response.errorBody()?.let {
                    JsonConverter.jsonStringConvertToResponseMessage(it.string())
                }

                if (responseMessage != null) {
                    viewModel.showSnackBar(
                        responseMessage.status.toString(),
                        responseMessage.message.toString()
                    )
                } else {
                    viewModel.showSnackBar(
                        "0",
                        StringResource.updateResources(viewModel.contextRef.get()!!)
                            .getString(R.string.server_connection_error)
                    )
                }
            }
        } else {
            // A null emission gets the same fallback as a response with no error body.
            viewModel.showSnackBar(
                "0",
                StringResource.updateResources(viewModel.contextRef.get()!!)
                    .getString(R.string.server_connection_error)
            )
        }
    }
}
