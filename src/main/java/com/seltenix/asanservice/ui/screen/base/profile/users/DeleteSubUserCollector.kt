/*
 * Collects delete-sub-user responses. Unlike AddUsersCollector, a success calls neither
 * toggleBottomSheet nor clearData, and every path ends in a showSnackBar call.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter

import kotlinx.coroutines.flow.FlowCollector

import retrofit2.Response

/**
 * Handles the delete response by showing a snackbar; a success also emits the refresh action, as
 * the add flow does.
 */
internal class DeleteSubUserCollector(private val viewModel: UserActivityViewModel) :
    FlowCollector<Response<ResponseMessage>?> {

    override suspend fun emit(value: Response<ResponseMessage>?) {
        if (value != null) {
            // A 200 with a body is the only success case, so the body()!! calls below cannot
            // throw.
            if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                viewModel.refreshList()
                viewModel.showSnackBar(
                    value.body()!!.status.toString(),
                    value.body()!!.message
                )
            } else {
                // The error body is parsed into a ResponseMessage whose status and message are
                // shown as they are; if the body or the parse result is null, the fallback text is
                // used instead.
                val msg = value.errorBody()?.let {
                    JsonConverter.jsonStringConvertToResponseMessage(
                        it.string()
                    )
                }
                if (msg != null) {
                    viewModel.showSnackBar(msg.status.toString(), msg.message.toString())
                } else {
                    viewModel.showSnackBar(
                        "0",
                        StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                            R.string.server_connection_error
                        )
                    )
                }
            }
        } else {
            // No response at all is reported the same way as an unparsable error: status "0" with
            // the localized connection error text.
            viewModel.showSnackBar(
                "0",
                StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                    R.string.server_connection_error
                )
            )
        }
    }
}
