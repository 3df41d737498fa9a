/*
 * Handles each Response from the verify-forget-password request flow. A 200 with a body marks
 * Success and goes to successResultVerifyForgetPassword. A server error message parsed from the
 * error body sets an Error status, and a null response triggers connectionErrorHandle.
 */
package com.seltenix.asanservice.ui.screen.auth

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter

import kotlinx.coroutines.flow.FlowCollector

import retrofit2.Response

internal class AuthActivityViewModelRequestVerifyForgetPasswordCollector<T>(
    private val viewModel:AuthActivityViewModel
) : FlowCollector<Response<ResponseMessage>?> {

    override suspend fun emit(response: Response<ResponseMessage>?) {
        if(response != null){
            if (response.isSuccessful && response.code() == 200 && response.body()!= null){
                viewModel.loginApiStatus = LoginApiStatus.Success
                viewModel.successResultVerifyForgetPassword(response.body()!!)
            }else{
                // Reads the raw error body as text, which yields null when the response has none.
                val jsonString = response.errorBody()?.string()
                val converter = JsonConverter
                val errorMessage = jsonString?.let {converter.jsonStringConvertToResponseMessage(it)}
                if (errorMessage != null){
                    viewModel.loginApiStatus = LoginApiStatus.Error(errorMessage.message)
                    viewModel.errorResult(errorMessage)
                }else{
                    // Default localized message with status 0 for an unreadable or absent error
                    // body; contextRef.get() must not be null.
                    viewModel.errorResult(ResponseMessage(StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(R.string.server_connection_error),0))
                }
            }
        }else{
            viewModel.connectionErrorHandle()
        }
    }
}
