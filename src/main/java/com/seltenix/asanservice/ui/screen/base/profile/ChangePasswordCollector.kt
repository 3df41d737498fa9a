/*
 * Turns each emitted change-password response into exactly one view-model action. A 200 response
 * with a body leads to exitApplication with the collector's own context. Every other outcome
 * becomes a snackbar whose status is the parsed server status or "-1". Fallback text is looked up
 * through the view model's contextRef, not the passed context.
 */
package com.seltenix.asanservice.ui.screen.base.profile

import android.content.Context
import android.util.Log
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

/**
 * Collects the change-password response.
 *
 *  * Success calls `exitApplication(context)`.
 *  * Failure shows a snackbar with the parsed error body, or a server
 *    connection error when the body cannot be read or the response is null.
 */
internal class ChangePasswordCollector(
    private val viewModel: ProfileFragmentViewModel,
    private val context: Context,
) : FlowCollector<Response<ResponseMessage>?> {
    override suspend fun emit(value: Response<ResponseMessage>?) {
        // For a null response the safe call yields null, so the log line reads "null".
        Log.i("changePassword", value?.code().toString())
        if (value != null) {
            // A 201 or 204 passes isSuccessful but fails the 200 check; Retrofit gives no
            // errorBody for successful responses, so such a reply ends in the connection-error
            // snackbar.
            if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                viewModel.exitApplication(context)
            } else {
                val message = value.errorBody()?.let { JsonConverter.jsonStringConvertToResponseMessage(it.string()) }
                if (message != null) {
                    viewModel.showSnackBar(message.status.toString(), message.message)
                } else {
                    viewModel.showSnackBar(
                        status = "-1",
                        message = StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                            R.string.server_connection_error,
                        ),
                    )
                }
            }
        } else {
            viewModel.showSnackBar(
                status = "-1",
                message = StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                    R.string.server_connection_error,
                ),
            )
        }
    }
}
