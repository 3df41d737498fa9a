/*
 * Turns the outcome of an add-reminder request into feedback on a DevicesOptionViewModel. A 200
 * response with a body refreshes the list, shows the server's message and then calls
 * toggleBottomSheet(null). Any other response shows the message parsed from its error body, or a
 * localized connection-error text if no message can be read. A null emission shows that text under
 * the code "0".
 */
package com.seltenix.asanservice.ui.screen.base.devices

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal class AddReminderCollector<T>(private val viewModel: DevicesOptionViewModel) : FlowCollector<Response<ResponseMessage>?> {
    override suspend fun emit(response: Response<ResponseMessage>?) {
        response?.let { r ->
            if (r.isSuccessful && r.code() == 200 && r.body() != null) {
                viewModel.refreshList()
                viewModel.showSnackBar(r.code().toString(), r.body()!!.message)
                viewModel.toggleBottomSheet(null)
            } else {
                // string() reads the error stream once. The run block below runs whenever this
                // chain yields null, for example when the body is absent or does not convert to a
                // ResponseMessage.
                r.errorBody()?.let { JsonConverter.jsonStringConvertToResponseMessage(it.string()) }?.let {
                    viewModel.showSnackBar(r.code().toString(), it.message)
                } ?: run {
                    // StringResource.updateResources is applied to the view model's context first,
                    // so the fallback text is looked up through the Context it returns rather than
                    // the raw one.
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
