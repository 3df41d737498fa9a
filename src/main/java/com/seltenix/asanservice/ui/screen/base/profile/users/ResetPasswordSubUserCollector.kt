/*
 * Turns each emitted ResponseMessage response into exactly one snackbar on the shared view model.
 * Branches are tried in order: a 200 response with a body, then a parsed error body, then a
 * localized server-connection-error text with status "0". The last one also covers a null
 * emission. The two fallback paths read viewModel.contextRef, so its context must still be held
 * when they run.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

class ResetPasswordSubUserCollector(
    private val viewModel: UserActivityViewModel
) : FlowCollector<Response<ResponseMessage>?> {

    override suspend fun emit(response: Response<ResponseMessage>?) {
        if (response != null) {
            if (response.isSuccessful && response.code() == 200 && response.body() != null) {

                viewModel.showSnackBar(
                    response.body()!!.status.toString(),
                    response.body()!!.message
                )
            } else {
                // A missing error body leaves responseMessage null, which selects the fallback
                // message below.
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
            // A null emission gets the same fallback as a failure with no readable error body.
            viewModel.showSnackBar(
                "0",
                StringResource.updateResources(viewModel.contextRef.get()!!)
                    .getString(R.string.server_connection_error)
            )
        }
    }
}
