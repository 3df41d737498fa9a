/*
 * Drives the phone-number change from one emitted response. Every branch first sets
 * profileApiStatus and then passes a status/message pair to resultUpdateProfile, so the two stay
 * in step. Only a 200 response with a body moves on to SMS verification, passing mobile and the
 * supplied coroutine context along. Server errors report the server's numeric status as a string,
 * while errors produced locally report "-1".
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
 * Collects the update-phone-number response.
 *
 *  * Success marks the profile API status as successful, reports the
 *    result, switches to the "sms" screen for [mobile] and toggles the
 *    verification bottom sheet.
 *  * Failure or a null response sets an error status and reports the
 *    parsed message, or a server connection error.
 */
internal class UpdatePhoneNumberCollector(
    private val viewModel: ProfileFragmentViewModel,
    private val mobile: String,
    private val scope: CoroutineContext,
) : FlowCollector<Response<ResponseMessage>?> {
    override suspend fun emit(value: Response<ResponseMessage>?) {
        if (value != null) {
            if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                viewModel.profileApiStatus = ProfileApiStatus.Success
                viewModel.resultUpdateProfile(
                    value.body()!!.status.toString(),
                    value.body()!!.message,
                )

                // The screen switch and sheet toggle happen only in this branch, so a failed
                // update never calls changeScreen or toggleBottomSheetVerify.
                viewModel.changeScreen("sms", mobile)
                viewModel.toggleBottomSheetVerify("sms", scope)
            } else {
                // string() reads the error body; the parsed message is reused for both the status
                // and the report, so the body is read only once.
                val message = value.errorBody()?.let { JsonConverter.jsonStringConvertToResponseMessage(it.string()) }
                if (message != null) {
                    viewModel.profileApiStatus = ProfileApiStatus.Error(message.message)
                    viewModel.resultUpdateProfile(
                        message.status.toString(),
                        message.message,
                    )
                } else {
                    // Reached when there is no error body or the converter returns null. The
                    // connection-error text is looked up separately for each call, and each lookup
                    // needs contextRef.get() to return a context or the !! throws.
                    viewModel.profileApiStatus = ProfileApiStatus.Error(
                        message = StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                            R.string.server_connection_error,
                        ),
                    )
                    viewModel.resultUpdateProfile(
                        status = "-1",
                        message = StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                            R.string.server_connection_error,
                        ),
                    )
                }
            }
        } else {
            viewModel.profileApiStatus = ProfileApiStatus.Error(
                message = StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                    R.string.server_connection_error,
                ),
            )
            viewModel.resultUpdateProfile(
                status = "-1",
                message = StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                    R.string.server_connection_error,
                ),
            )
        }
    }
}
