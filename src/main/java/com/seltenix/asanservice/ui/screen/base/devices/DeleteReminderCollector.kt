/*
 * Reacts to a delete-reminder response on a DevicesOptionViewModel. A 200 response with a body
 * refreshes the list and then shows the server message; unlike the add collector, it makes no
 * bottom-sheet call. Failed responses show the decoded error message, or a localized
 * connection-error text if there is none. A null response shows that text with code "0".
 */
package com.seltenix.asanservice.ui.screen.base.devices

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal class DeleteReminderCollector<T>(private val viewModel: DevicesOptionViewModel) : FlowCollector<Response<ResponseMessage>?> {
    override suspend fun emit(response: Response<ResponseMessage>?) {
        response?.let { r ->
            if (r.isSuccessful && r.code() == 200 && r.body() != null) {
                // refreshList runs before the snackbar, so the list is refreshed whether or not
                // the message is noticed.
                viewModel.refreshList()
                viewModel.showSnackBar(r.code().toString(), r.body()!!.message)
            } else {
                // The run block takes over whenever this chain is null, which covers a 2xx other
                // than 200 and any error body JsonConverter cannot turn into a message.
                r.errorBody()?.let { JsonConverter.jsonStringConvertToResponseMessage(it.string()) }?.let {
                    viewModel.showSnackBar(r.code().toString(), it.message)
                } ?: run {
                    viewModel.showSnackBar(
                        r.code().toString(),
                        context = viewModel.contextRef.get()
                            ?.let { it1 ->
                                StringResource.updateResources(it1)
                            }!!.resources.getString(
                            R.string.server_connection_error
                        )
                    )
                }
            }

        } ?: run {
            // Uses the view model's context after StringResource.updateResources, the same as the
            // error fallback above.
            viewModel.showSnackBar(
                "0",
                context = viewModel.contextRef.get()
                    ?.let { it1 ->
                        StringResource.updateResources(it1)
                    }!!.resources.getString(
                    R.string.server_connection_error
                )
            )
        }
    }

}
