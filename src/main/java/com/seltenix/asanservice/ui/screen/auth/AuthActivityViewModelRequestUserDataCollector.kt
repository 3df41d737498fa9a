/*
 * Maps each Response from the user-profile request flow onto the view model. A 200 with a body
 * sets loginApiStatus to Success and forwards the ProfileModel to successResultProfile. Any other
 * response is reported through errorResult, and a null response counts as a connection failure.
 */
package com.seltenix.asanservice.ui.screen.auth

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.profile.ProfileModel
import com.seltenix.asanservice.utils.json.JsonConverter

import kotlinx.coroutines.flow.FlowCollector

import retrofit2.Response

internal class AuthActivityViewModelRequestUserDataCollector<T>(
    private val viewModel:AuthActivityViewModel
) : FlowCollector<Response<ProfileModel>?> {

    override suspend fun emit(response: Response<ProfileModel>?) {
        if(response != null){
            // A 201 or a bodiless 200 also passes isSuccessful but is treated here as an error.
            if (response.isSuccessful && response.code() == 200 && response.body()!= null){
                viewModel.loginApiStatus = LoginApiStatus.Success
                viewModel.successResultProfile(response.body()!!)
            }else{
                val jsonString = response.errorBody()?.string()
                val converter = JsonConverter
                val errorMessage = jsonString?.let {converter.jsonStringConvertToResponseMessage(it)}
                if (errorMessage != null){
                    viewModel.loginApiStatus = LoginApiStatus.Error(errorMessage.message)
                    viewModel.errorResult(errorMessage)
                }else{
                    // Reached when the error body is missing or can't be converted. loginApiStatus
                    // is not set on this path, and contextRef.get() must be non-null.
                    viewModel.errorResult(ResponseMessage(StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(R.string.server_connection_error),0))
                }
            }
        }else{
            viewModel.connectionErrorHandle()
        }
    }
}
