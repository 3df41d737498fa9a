/*
 * Reports the result of an email change verification request to ProfileFragmentViewModel by
 * setting profileApiStatus and calling resultUpdateProfile with a status string and a message.
 * Only an HTTP 200 response with a body counts as success. Only in that case are clearUpdate and
 * both bottom-sheet toggles called, in that order, after the result is reported. Error bodies are
 * parsed into a ResponseMessage where possible. Otherwise, and for a null response, the localized
 * server_connection_error text is reported with status "-1".
 */
package com.seltenix.asanservice.ui.screen.base.profile

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

/**
 * scope is a CoroutineContext, and it is passed unchanged to both toggle calls.
 */
class VerifyUpdateEmailCollector(
    private val viewModel: ProfileFragmentViewModel,
    private val scope: CoroutineContext,
) :
    FlowCollector<Response<ResponseMessage>?> {
    override suspend fun emit(value: Response<ResponseMessage>?) {
        if (value != null) {
            if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                viewModel.profileApiStatus = ProfileApiStatus.Success
                viewModel.resultUpdateProfile(
                    value.body()!!.status.toString(),
                    value.body()!!.message,
                )
                viewModel.clearUpdate()

                // Both toggles receive an empty string and the same scope. A failed verification
                // skips them and clearUpdate, so nothing changes apart from the reported error.
                viewModel.toggleBottomSheet("", scope)
                viewModel.toggleBottomSheetVerify("", scope)
            } else {
                // The error body can be consumed only once, so it is read a single time into
                // jsonString.
                val jsonString = value.errorBody()?.string()
                val errorMessage = jsonString?.let { JsonConverter.jsonStringConvertToResponseMessage(it) }
                if (errorMessage != null) {
                    viewModel.profileApiStatus = ProfileApiStatus.Error(errorMessage.message)
                    viewModel.resultUpdateProfile(
                        errorMessage.status.toString(),
                        errorMessage.message,
                    )
                } else {
                    // Reached when the error body is missing or gives no ResponseMessage. The "-1"
                    // status here does not come from the server.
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
