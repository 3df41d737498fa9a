/*
 * Reports a device edit on a DevicesOptionViewModel and tells the caller the outcome through
 * callBack. A 200 response with a body shows the server message and then passes true. Every other
 * path shows an error text, either decoded or the localized fallback, and then passes false. So
 * each emission invokes callBack exactly once, and always after its snackbar.
 */
package com.seltenix.asanservice.ui.screen.base.devices

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal class EditDevicesCollector<T>(
    private val viewModel: DevicesOptionViewModel,
    private val callBack: (Boolean) -> Unit
) : FlowCollector<Response<ResponseMessage>?> {
    override suspend fun emit(response: Response<ResponseMessage>?) {
        response?.let { r ->
            if (r.isSuccessful && r.code() == 200 && r.body() != null) {
                viewModel.showSnackBar(r.code().toString(), r.body()!!.message)
                // Runs after the snackbar, so the caller reacts with the message already
                // requested.
                callBack.invoke(true)
            } else {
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
                // Sits outside the elvis chain, so it runs after either error snackbar: decoded
                // message or fallback.
                callBack.invoke(false)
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
            // Even a null response reports false, so a caller waiting on the callback still gets
            // an answer.
            callBack.invoke(false)
        }
    }

}
