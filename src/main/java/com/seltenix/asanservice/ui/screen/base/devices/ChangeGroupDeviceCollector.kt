/*
 * Reports the result of a device group change on a DevicesOptionViewModel snackbar. Unlike the add
 * and delete collectors, a 200 response with a body only shows the server message: no list refresh
 * and no bottom-sheet call follow. Other responses show a message decoded from the error body, or
 * a localized connection-error text with the HTTP code. A null response uses code "0".
 */
package com.seltenix.asanservice.ui.screen.base.devices

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal class ChangeGroupDeviceCollector<T>(private val viewModel: DevicesOptionViewModel) : FlowCollector<Response<ResponseMessage>?> {
    override suspend fun emit(response: Response<ResponseMessage>?) {
        response?.let { r ->
            if (r.isSuccessful && r.code() == 200 && r.body() != null) {
                // Only the snackbar reacts to a successful change, so any list already on screen
                // is left as it is.
                viewModel.showSnackBar(r.code().toString(), r.body()!!.message)
            } else {
                // For a 400 whose error body decodes to a ResponseMessage, the snackbar shows
                // "400" and that message. For a 400 with an unreadable body, the run block shows
                // "400" with the fallback text.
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
            // Code "0" marks that no response object arrived at all, as distinct from an HTTP
            // status.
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
