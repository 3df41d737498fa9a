/*
 * Turns each emitted Retrofit response for device history into a call to the view model's
 * resultDeviceHistory, followed by a matching historyApiStatus. There are three outcomes: a 200
 * response with a body; a failed response whose error body parses into a ResponseMessage; and
 * everything else, including a null response. That last case falls back to the localized server
 * connection error with status 0. The isUpdated flag given at construction is passed unchanged to
 * every resultDeviceHistory call. On success, the status also depends on whether the body's
 * coordinates list has entries.
 */
package com.seltenix.asanservice.ui.screen.base.history

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.history.DevicesHistoryModel
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

class DevicesHistoryResponseCollector(
    private val viewModel: HistoryScreenViewModel,
    private val isUpdated: Boolean
) : FlowCollector<Response<DevicesHistoryModel>?> {
    override suspend fun emit(value: Response<DevicesHistoryModel>?) {
        if (value != null) {
            // Success needs all three checks. A 201, or a 200 without a body, goes to the failure
            // branch, so the body()!! calls below only run when a body exists.
            if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                viewModel.resultDeviceHistory(
                    value.body()!!,
                    "ok",
                    value.code(),
                    isUpdated
                )
                // A null result, null coordinates or an empty list all compare unequal to true.
                // Each of these sets EmptyList, even though resultDeviceHistory has already
                // received the body.
                if (value.body()!!.result?.coordinates?.isNotEmpty() == true) {
                    viewModel.historyApiStatus = HistoryApiStatus.SuccessGroupOfDeviceApi(
                        "ok"
                    )
                } else {
                    viewModel.historyApiStatus = HistoryApiStatus.EmptyList
                }
            } else { //Response Fail
                // Stays null when there is no error body or when the converter returns null for
                // it, and both cases reach the connection error branch.
                var restResponse: ResponseMessage? = null
                if (value.errorBody() != null) {
                    restResponse =
                        JsonConverter.jsonStringConvertToResponseMessage(value.errorBody()!!.string())
                }
                // A parsed error body sets ErrorGroupOfDeviceApi with the server message;
                // a missing or unparsed error body sets it with the connection error text.
                if (restResponse != null) {
                    viewModel.resultDeviceHistory(
                        null,
                        restResponse.message,
                        restResponse.status,
                        isUpdated
                    )
                    viewModel.historyApiStatus = HistoryApiStatus.ErrorGroupOfDeviceApi(
                        restResponse.message
                    )

                } else {
                    viewModel.resultDeviceHistory(
                        null,
                        StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                            R.string.server_connection_error
                        ), 0, isUpdated
                    )
                    viewModel.historyApiStatus = HistoryApiStatus.ErrorGroupOfDeviceApi(
                        StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                            R.string.server_connection_error
                        )
                    )
                }

            }
        } else {
            viewModel.resultDeviceHistory(
                null, StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                    R.string.server_connection_error
                ), 0, isUpdated
            )
            viewModel.historyApiStatus = HistoryApiStatus.ErrorGroupOfDeviceApi(
                StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                    R.string.server_connection_error
                )
            )
        }
    }

}
