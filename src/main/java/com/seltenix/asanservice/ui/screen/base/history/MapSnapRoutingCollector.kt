/*
 * Feeds each emitted routing response into the view model through resultGetMapSnapRouting and then
 * sets historyApiStatus. A 200 response with a body passes the body with message "ok". A failed
 * response whose error body parses into a ResponseMessage passes null with the server's message
 * and status. Any other failure, including a null response, passes null with the localized server
 * connection error and status 0. In every branch, the result call comes before the status update.
 */
package com.seltenix.asanservice.ui.screen.base.history

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.history.routing.RoutingModel
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

class MapSnapRoutingCollector(private val viewModel: HistoryScreenViewModel) :
    FlowCollector<Response<RoutingModel>?> {
    override suspend fun emit(value: Response<RoutingModel>?) {
        if (value != null) {
            if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                viewModel.resultGetMapSnapRouting(value.body()!!, "ok", value.code())
                viewModel.historyApiStatus = HistoryApiStatus.SuccessGroupOfDeviceApi("ok")
            } else { //Response Fail
                // Remains null both when the error body is absent and when it cannot be converted,
                // and either case goes to the connection error branch.
                var restResponse: ResponseMessage? = null
                if (value.errorBody() != null) {
                    restResponse =
                        JsonConverter.jsonStringConvertToResponseMessage(value.errorBody()!!.string())
                }
                if (restResponse != null) {
                    viewModel.resultGetMapSnapRouting(
                        null,
                        restResponse.message,
                        restResponse.status
                    )
                    viewModel.historyApiStatus = HistoryApiStatus.SuccessGroupOfDeviceApi(
                        restResponse.message
                    )

                } else {
                    viewModel.resultGetMapSnapRouting(
                        null, StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                            R.string.server_connection_error
                        ), 0
                    )
                    viewModel.historyApiStatus = HistoryApiStatus.ErrorGroupOfDeviceApi(
                        StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                            R.string.server_connection_error
                        )
                    )
                }

            }
        } else {
            // A null emission means there is no response object at all, so there is no server
            // message or code to report.
            viewModel.resultGetMapSnapRouting(
                null, StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                    R.string.server_connection_error
                ), 0
            )
            viewModel.historyApiStatus = HistoryApiStatus.ErrorGroupOfDeviceApi(
                StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                    R.string.server_connection_error
                )
            )
        }
    }

}
