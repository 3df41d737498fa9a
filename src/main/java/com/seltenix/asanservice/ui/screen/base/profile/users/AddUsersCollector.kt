/*
 * Handles the add-user response for UserActivityViewModel. A 200 reply with a body refreshes the
 * list, shows the server's status and message, and then calls toggleBottomSheet(null) and
 * clearData("add"). Every other outcome only shows a snackbar.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter

import kotlinx.coroutines.flow.FlowCollector

import retrofit2.Response

internal class AddUsersCollector(private val viewModel: UserActivityViewModel) :
    FlowCollector<Response<ResponseMessage>?> {

    override suspend fun emit(value: Response<ResponseMessage>?) {
        if (value != null) {
            // Only code 200 with a non-null body counts as success; other 2xx codes such as 201 go
            // to the else branch.
            if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                viewModel.refreshList()
                viewModel.showSnackBar(
                    value.body()!!.status.toString(),
                    value.body()!!.message
                )
                viewModel.toggleBottomSheet(null)
                viewModel.clearData("add")
            } else {
                // string() consumes the error body, so it is read once; a null body or a null
                // converter result falls through to the generic message.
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
            // A null response gets status "0" and the localized server_connection_error text;
            // get()!! throws if contextRef holds no context.
            viewModel.showSnackBar(
                "0",
                StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                    R.string.server_connection_error
                )
            )
        }
    }
}
