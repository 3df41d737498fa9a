/*
 * Maps the response of a profile update to profileApiStatus and a resultUpdateProfile call.
 * Success needs a 200 with a body and forwards the server's status and message. A failed response
 * uses its parsed error body when one is present. A missing error body or a null response falls
 * back to status "-1" with the localized connection error.
 */
package com.seltenix.asanservice.ui.screen.base.profile

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

class UpdateProfileCollector(private val viewModel: ProfileFragmentViewModel):FlowCollector<Response<ResponseMessage>?> {
    override suspend fun emit(response: Response<ResponseMessage>?) {
        if (response != null){
            // Any 2xx other than 200, or a 200 without a body, takes the error path below.
            if (response.isSuccessful && response.code() == 200 && response.body() != null){
                viewModel.profileApiStatus = ProfileApiStatus.Success
                viewModel.resultUpdateProfile(response.body()!!.status.toString(),response.body()!!.message)
            }else{
                // For example, a 404 with a JSON error body reports that body's status and
                // message, while a 404 with no error body reports "-1".
                val errorMessage = if (response.errorBody() != null)
                    JsonConverter.jsonStringConvertToResponseMessage(response.errorBody()!!.string())
                else
                    null
                if (errorMessage != null){
                    viewModel.profileApiStatus = ProfileApiStatus.Error(errorMessage.message)
                    viewModel.resultUpdateProfile(errorMessage.status.toString(),errorMessage.message)
                }else{
                    viewModel.profileApiStatus = ProfileApiStatus.Error(StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(R.string.server_connection_error))
                    viewModel.resultUpdateProfile("-1",StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(R.string.server_connection_error))
                }
            }
        }else{
            viewModel.profileApiStatus = ProfileApiStatus.Error(StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(R.string.server_connection_error))
            viewModel.resultUpdateProfile("-1",StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(R.string.server_connection_error))
        }
    }
}
