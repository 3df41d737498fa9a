/*
 * Handles the response to submitting notification settings. A 200 with a body shows the server's
 * own status and message. An error response stores ProfileApiStatus.Error with the parsed or
 * fallback message and shows it under status "err". A null response shows the connection error.
 */
package com.seltenix.asanservice.ui.screen.communication

import android.util.Log
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.ui.screen.base.profile.ProfileApiStatus
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

class SubmitUpdateNotificationsCollector(private val viewModel: CommunicationViewModel) :
    FlowCollector<Response<ResponseMessage>?> {
    override suspend fun emit(response: Response<ResponseMessage>?) {
        Log.i("ASDKHASCKXCSADSADCXZ", "Notifications_REQ")
        response?.let {
            if (it.isSuccessful && it.code() == 200 && it.body() != null) {
                viewModel.showSnackBar("${it.body()!!.status}", it.body()!!.message)
            } else {
                // The error body is read once with string(). A missing body, or a null from the
                // converter, selects the fallback branch with the localized connection error.
                val responseMessage: ResponseMessage? =
                    it.errorBody()?.let { body -> JsonConverter.jsonStringConvertToResponseMessage(body.string()) }
                if (responseMessage != null) {
                    viewModel.profileApiStatus = ProfileApiStatus.Error(responseMessage.message)
                    viewModel.showSnackBar("err", responseMessage.message)
                } else {
                    viewModel.profileApiStatus = ProfileApiStatus.Error(StringResource.updateResources(viewModel.contextRef.get()!!)
                        .getString(R.string.server_connection_error))
                    viewModel.showSnackBar("err", StringResource.updateResources(viewModel.contextRef.get()!!)
                        .getString(R.string.server_connection_error))
                }
            }
        }?: run {viewModel.showSnackBar("err", StringResource.updateResources(viewModel.contextRef.get()!!)
            .getString(R.string.server_connection_error))}

    }
}
