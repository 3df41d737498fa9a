/*
 * Ends the session however logout went. The error paths only add a snackbar before the
 * exitApplication call that runs on every path. The app therefore exits even when the server
 * rejects the request or no response arrives.
 */
package com.seltenix.asanservice.ui.screen.base.profile

import android.content.Context
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

/**
 * Collects the logout response.
 *
 * A failed or null response shows a snackbar first; in every case the
 * collector then calls [ProfileFragmentViewModel.exitApplication].
 */
internal class LogoutCollector(
    private val viewModel: ProfileFragmentViewModel,
    private val context: Context,
) : FlowCollector<Response<ResponseMessage>?> {
    override suspend fun emit(value: Response<ResponseMessage>?) {
        if (value != null) {
            // This is the exact negation of the success test the other collectors use. A non-200
            // success such as 204 lands here and, having no errorBody, shows the connection error.
            if (!value.isSuccessful || value.code() != 200 || value.body() == null) {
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
        // Runs after any snackbar call, on every path, including a null response.
        viewModel.exitApplication(context)
    }
}
