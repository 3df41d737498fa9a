/*
 * Turns each notification-update response into snackbar feedback on the view model. A 200 with a
 * body shows the server's status and message. Every failure shows an "err" snackbar, and a
 * non-null failed response also sets profileApiStatus to Error.
 */
package com.seltenix.asanservice.ui.screen.base.profile

import android.util.Log
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

class SubmitUpdateNotificationsCollector(private val viewModel: ProfileFragmentViewModel):FlowCollector<Response<ResponseMessage>?> {
    override suspend fun emit(response: Response<ResponseMessage>?) {
        Log.i("ASDKHASCKXCSADSADCXZ", "Notifications_REQ")
        if (response != null){
            // All three checks are needed: isSuccessful alone also accepts other 2xx codes such as
            // 204, whose body may be null.
            if (response.isSuccessful && response.code() == 200 && response.body() != null){
                viewModel.showSnackBar(response.body()!!.status.toString(), response.body()!!.message)
            }else{
                // The error body is parsed as a ResponseMessage; string() consumes the body's
                // stream, so it is read only once here.
                val errorMessage = if (response.errorBody() != null)
                    JsonConverter.jsonStringConvertToResponseMessage(response.errorBody()!!.string())
                else
                    null
                if (errorMessage != null){
                    viewModel.profileApiStatus = ProfileApiStatus.Error(errorMessage.message)
                    viewModel.showSnackBar("err", errorMessage.message)
                }else{
                    // With no error body, the localized server connection error is resolved
                    // through StringResource; contextRef must still hold a context or the !!
                    // throws.
                    viewModel.profileApiStatus = ProfileApiStatus.Error(StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(R.string.server_connection_error))
                    viewModel.showSnackBar("err", StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(R.string.server_connection_error))
                }
            }
        }else{
            // A null response means no HTTP result arrived; unlike the branches above,
            // profileApiStatus is left unchanged.
            viewModel.showSnackBar("err",StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(R.string.server_connection_error))
        }
    }
}
