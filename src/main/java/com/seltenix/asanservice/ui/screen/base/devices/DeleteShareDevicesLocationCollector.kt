/*
 * Handles the reply to removing a shared device location, driving a DevicesOptionViewModel. A 200
 * response with a body refreshes the list and shows the server message. Every other response shows
 * a message decoded from its error body, or falls back to a localized connection-error text with
 * the HTTP code. A null response is reported under "0" with that same text.
 */
package com.seltenix.asanservice.ui.screen.base.devices

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal class DeleteShareDevicesLocationCollector<T>(private val viewModel: DevicesOptionViewModel) :
    FlowCollector<Response<ResponseMessage>?> {
    override suspend fun emit(response: Response<ResponseMessage>?) {
        response?.let { r ->
            if (r.isSuccessful && r.code() == 200 && r.body() != null) {
                // The list is refreshed only on a 200 with a body, so a failed removal leaves the
                // displayed entries unchanged.
                viewModel.refreshList()
                viewModel.showSnackBar(r.code().toString(), r.body()!!.message)
            } else {
                // Shows the HTTP code, not the decoded status field, which differs from the wallet
                // collector.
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
            // The null-response path has no HTTP code, so "0" stands in as the snackbar code.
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
