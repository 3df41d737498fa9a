/*
 * Handles the response of a request that shares a device's location, reporting to a
 * DevicesOptionViewModel. Success means HTTP 200 with a body: the list is refreshed, the server
 * message is shown and toggleBottomSheet(null) is called, in that order. Failures show either the
 * message decoded from the error body or a localized connection-error string. A missing response
 * is reported with the code "0".
 */
package com.seltenix.asanservice.ui.screen.base.devices

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal class AddShareDeviceLocationCollector<T>(private val viewModel: DevicesOptionViewModel) :
    FlowCollector<Response<ResponseMessage>?> {
    override suspend fun emit(response: Response<ResponseMessage>?) {
        response?.let { r ->
            if (r.isSuccessful && r.code() == 200 && r.body() != null) {
                viewModel.refreshList()
                viewModel.showSnackBar(r.code().toString(), r.body()!!.message)
                viewModel.toggleBottomSheet(null)
            } else {
                // The error body is converted through JsonConverter. If that yields nothing, the
                // run block shows the generic text instead, still tagged with the real HTTP code.
                r.errorBody()?.let { JsonConverter.jsonStringConvertToResponseMessage(it.string()) }?.let {
                    viewModel.showSnackBar(r.code().toString(), it.message)
                } ?: run {
                    // Looks the string up through the Context returned by
                    // StringResource.updateResources, not the view model's context directly.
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
