package com.seltenix.asanservice.ui.screen.base.profile

import android.util.Log
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.users.UsersModel
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import retrofit2.Response

/**
 * Collects the users response.
 *
 *  * Success stores the returned users as a mutable list in the UI state.
 *  * Failure sets the profile API status to an error with the parsed
 *    message, or a server connection error when the body cannot be read.
 *  * A null response sets the server connection error.
 */
internal class UsersCollector(
    private val viewModel: ProfileFragmentViewModel,
) : FlowCollector<Response<UsersModel>?> {
    override suspend fun emit(value: Response<UsersModel>?) {
        Log.i("ASDKHASCKXCSADSADCXZ", "USER_REQ")

        if (value != null) {
            if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                // copy() swaps in a new state. A null result or data sets listUsers to null and
                // clears any earlier list rather than keeping it.
                viewModel._uiState.update { state ->
                    state.copy(
                        listUsers = value.body()?.result?.data?.toMutableList(),
                    )
                }
            } else {
                // An error body that is missing or does not parse to a ResponseMessage falls back
                // to the localized connection-error text.
                val message = value.errorBody()?.let { JsonConverter.jsonStringConvertToResponseMessage(it.string()) }
                if (message != null) {
                    viewModel.profileApiStatus = ProfileApiStatus.Error(message.message)
                } else {
                    viewModel.profileApiStatus = ProfileApiStatus.Error(
                        message = StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                            R.string.server_connection_error,
                        ),
                    )
                }
            }
        } else {
            // Unlike the dashboard collector, a null response here is reported as an error, not
            // ignored.
            viewModel.profileApiStatus = ProfileApiStatus.Error(
                message = StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                    R.string.server_connection_error,
                ),
            )
        }
    }
}
