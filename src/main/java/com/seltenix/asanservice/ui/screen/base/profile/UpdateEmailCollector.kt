/*
 * Handles the response of an email change request. On a 200 with a body, it marks the profile call
 * successful, reports the server message, switches to the email screen and opens the verification
 * bottom sheet. Every other outcome sets profileApiStatus to Error and reports a message through
 * resultUpdateProfile.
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
 * email goes to changeScreen and scope goes to toggleBottomSheetVerify, and both are used only on
 * success.
 */
class UpdateEmailCollector(private val viewModel: ProfileFragmentViewModel, private val email:String, private val scope: CoroutineContext):FlowCollector<Response<ResponseMessage>?> {
    override suspend fun emit(response: Response<ResponseMessage>?) {
        if (response != null){
            if (response.isSuccessful && response.code() == 200 && response.body() != null){
                viewModel.profileApiStatus = ProfileApiStatus.Success
                viewModel.resultUpdateProfile(response.body()!!.status.toString(),response.body()!!.message)
                viewModel.changeScreen("email",email)
                viewModel.toggleBottomSheetVerify("email", scope)
            }else{
                val errorMessage = if (response.errorBody() != null)
                    JsonConverter.jsonStringConvertToResponseMessage(response.errorBody()!!.string())
                else
                    null
                if (errorMessage != null){
                    viewModel.profileApiStatus = ProfileApiStatus.Error(errorMessage.message)
                    // A parsed error keeps the server's own status code, while the fallback
                    // branches below report "-1".
                    viewModel.resultUpdateProfile(errorMessage.status.toString(),errorMessage.message)
                }else{
                    viewModel.profileApiStatus = ProfileApiStatus.Error(StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(R.string.server_connection_error))
                    viewModel.resultUpdateProfile("-1",StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(R.string.server_connection_error))
                }
            }
        }else{
            // A null response gets the same fallback as a failed response with no error body:
            // status "-1" with the localized connection error.
            viewModel.profileApiStatus = ProfileApiStatus.Error(StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(R.string.server_connection_error))
            viewModel.resultUpdateProfile("-1",StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(R.string.server_connection_error))
        }
    }
}
