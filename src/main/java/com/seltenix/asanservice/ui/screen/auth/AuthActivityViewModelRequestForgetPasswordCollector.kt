/*
 * Turns each Response from the forget-password request flow into view-model updates. A 200 with a
 * body sets loginApiStatus to Success and passes the body to successResultRequestForgetPassword.
 * Other responses have their error body parsed into a ResponseMessage for errorResult, and then
 * get logged. A null response goes to connectionErrorHandle.
 */
package com.seltenix.asanservice.ui.screen.auth

import android.util.Log

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter

import kotlinx.coroutines.flow.FlowCollector

import retrofit2.Response

internal class AuthActivityViewModelRequestForgetPasswordCollector<T>(
    private val viewModel:AuthActivityViewModel
) : FlowCollector<Response<ResponseMessage>?> {

    override suspend fun emit(response: Response<ResponseMessage>?) {
        if(response != null){
            // All three checks must pass: isSuccessful alone would also accept 201 or 204, and a
            // 200 with no body falls through to the error path.
            if (response.isSuccessful && response.code() == 200 && response.body()!= null){
                viewModel.loginApiStatus = LoginApiStatus.Success
                viewModel.successResultRequestForgetPassword(response.body()!!)
            }else{
                val jsonString = response.errorBody()?.string()
                val converter = JsonConverter
                // errorMessage is null when there is no error body or when the converter returns
                // null for it.
                val errorMessage = jsonString?.let {converter.jsonStringConvertToResponseMessage(it)}
                if (errorMessage != null){
                    viewModel.loginApiStatus = LoginApiStatus.Error(errorMessage.message)
                    viewModel.errorResult(errorMessage)
                }else{
                    // Fallback message is the localized server_connection_error text with status
                    // 0. contextRef.get() must be non-null here, or the !! throws.
                    viewModel.errorResult(ResponseMessage(StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(R.string.server_connection_error),0))
                }
                // Diagnostic logging only; anything it throws is caught and dropped, so emit still
                // returns normally.
                try {
                    Log.i("FORGETPASSWORDLOG","${response.errorBody()}")
                    Log.i("FORGETPASSWORDLOG",response.message().toString())
                    Log.i("FORGETPASSWORDLOG",response.headers().toString())
                    Log.i("FORGETPASSWORDLOG","${response.code()}")
                    Log.i("FORGETPASSWORDLOG","${errorMessage?.message}")
                    Log.i("FORGETPASSWORDLOG","${errorMessage?.status}")
                }catch (ex:Exception){

                }
            }
        }else{
            viewModel.connectionErrorHandle()
        }
    }
}
