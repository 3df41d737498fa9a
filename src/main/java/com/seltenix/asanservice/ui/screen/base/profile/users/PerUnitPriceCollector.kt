/*
 * Handles each ResponseMessage response a flow emits by showing one snackbar through
 * UserActivityViewModel.showSnackBar, which takes a status string and a message. A 200 response
 * with a body shows that body's status and message. Any other response has its error body parsed
 * with JsonConverter. If that yields nothing, or the emission itself is null, a localized
 * server-connection-error text is shown with status "0".
 */
package com.seltenix.asanservice.ui.screen.base.profile.users

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

class PerUnitPriceCollector(private val viewModel: UserActivityViewModel) :
    FlowCollector<Response<ResponseMessage>?> {

    override suspend fun emit(response: Response<ResponseMessage>?) {
        if (response != null) {
            // A 2xx code other than 200 also lands in the else branch. Retrofit gives successful
            // responses no error body, so that case ends at the connection-error snackbar.
            if (response.isSuccessful && response.code() == 200 && response.body() != null) {

                viewModel.showSnackBar(response.body()!!.status.toString(), response.body()!!.message)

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
                        StringResource.updateResources(viewModel.contextRef.get()!!).getString(
                            R.string.server_connection_error
                        )
                    )

                }
            }
        } else {
            viewModel.showSnackBar(
                "0",
                StringResource.updateResources(viewModel.contextRef.get()!!).getString(
                    R.string.server_connection_error
                )
            )


        }
    }
}
