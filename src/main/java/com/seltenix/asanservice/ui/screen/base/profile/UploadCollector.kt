/*
 * Turns each result of a profile image upload into view-model state: it sets profileApiStatus,
 * then passes a status string and a message to resultUpdateProfile. A response counts as success
 * only with HTTP 200 and a non-null body. Any other response is read through its error body. A
 * null response, or an error body that yields no ResponseMessage, falls back to the localized
 * server_connection_error text with status "-1".
 */
package com.seltenix.asanservice.ui.screen.base.profile

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

class UploadCollector(private val viewModel: ProfileFragmentViewModel) :
    FlowCollector<Response<ResponseMessage>?> {
    override suspend fun emit(value: Response<ResponseMessage>?) {
        if (value != null) {
            // isSuccessful alone would accept any 2xx code, so the extra checks matter. For
            // example, a 204 goes to the else branch, where Retrofit gives a successful response
            // no error body, so it ends with status "-1".
            if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                viewModel.profileApiStatus = ProfileApiStatus.Success
                viewModel.resultUpdateProfile(value.body()!!.status.toString(), value.body()!!.message)
            } else {
                // A response body stream can be read only once, so its text is kept in jsonString
                // for the parse below.
                val jsonString = value.errorBody()?.string()
                val errorMessage = jsonString?.let { JsonConverter.jsonStringConvertToResponseMessage(it) }
                if (errorMessage != null) {
                    viewModel.profileApiStatus = ProfileApiStatus.Error(errorMessage.message)
                    viewModel.resultUpdateProfile(
                        errorMessage.status.toString(),
                        errorMessage.message,
                    )
                } else {
                    // Reached when there is no error body or it yields no ResponseMessage. The
                    // "-1" status here does not come from the server.
                    viewModel.profileApiStatus = ProfileApiStatus.Error(
                        StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                            R.string.server_connection_error,
                        ),
                    )
                    viewModel.resultUpdateProfile(
                        "-1",
                        StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                            R.string.server_connection_error,
                        ),
                    )
                }
            }
        } else {
            viewModel.profileApiStatus = ProfileApiStatus.Error(
                StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                    R.string.server_connection_error,
                ),
            )
            viewModel.resultUpdateProfile(
                "-1",
                StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                    R.string.server_connection_error,
                ),
            )
        }
    }
}
