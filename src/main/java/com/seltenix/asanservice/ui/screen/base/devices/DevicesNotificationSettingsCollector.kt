/*
 * Handles the result of a request that changes a device's notification settings by turning each
 * emitted Retrofit response into view-model updates and a snackbar. After a success it writes the
 * settings map given at construction into the current devices model and refreshes the UI state.
 * After a failure it shows the server's parsed error message or a generic connection-error text.
 */
package com.seltenix.asanservice.ui.screen.base.devices

import android.util.Log

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.ui.screen.base.profile.ProfileApiStatus
import com.seltenix.asanservice.utils.json.JsonConverter

import kotlinx.coroutines.flow.FlowCollector

import retrofit2.Response

class DevicesNotificationSettingsCollector(private val viewModel: DevicesFragmentViewModel,
                                           private val notificationSettings:Map<String,Boolean>):
    FlowCollector<Response<ResponseMessage>?> {

    override suspend fun emit(response: Response<ResponseMessage>?) {
        Log.i("ASDKHASCKXCSADSADCXZ", "Notifications_REQ")
        // A null emission means no response arrived, so only the connection-error text is shown
        // and the model stays unchanged; contextRef must still hold a context, or get()!! throws.
        if (response == null){
            viewModel.showSnackBar("err", StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(R.string.server_connection_error))
            return
        }
        // All three checks must pass, so a 2xx code other than 200 or an empty body falls through
        // to the error branch.
        if (response.isSuccessful&&response.code()==200&&response.body()!=null) {
            // copy replaces only notificationSettings; if devicesModel holds null, it stays null.
            viewModel.uiState.value.devicesModel.value =  viewModel.uiState.value.devicesModel.value?.copy(
                notificationSettings = notificationSettings
            )
            viewModel.updatedUiState()
            viewModel.showSnackBar(response.body()!!.status.toString(), response.body()!!.message)
        } else {
            // Null when there is no error body or when conversion returns null, which leads to the
            // generic message.
            val errorResponse =
                response.errorBody()?.let { JsonConverter.jsonStringConvertToResponseMessage(it.string()) }
            if (errorResponse != null)
                viewModel.showSnackBar("err", errorResponse.message)
            else {
                ProfileApiStatus.Error(StringResource.updateResources(
                    viewModel.contextRef.get()!!
                ).resources.getString(R.string.server_connection_error))
                viewModel.showSnackBar("err", StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(R.string.server_connection_error))
            }
        }

    }

}
