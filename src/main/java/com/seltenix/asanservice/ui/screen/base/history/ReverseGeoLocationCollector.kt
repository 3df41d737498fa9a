/*
 * Handles each reverse geolocation response by passing an AddressModel or an error message to
 * resultMapReverseGeoLocation, then setting historyApiStatus. The type given at construction is
 * forwarded only with a successful body; every failure path passes null for it instead. Failures
 * use the server's parsed message and status when the error body converts to a ResponseMessage.
 * Otherwise they use the localized server connection error with status 0.
 */
package com.seltenix.asanservice.ui.screen.base.history

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.address.AddressModel
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

class ReverseGeoLocationCollector(
    private val viewModel: HistoryScreenViewModel,
    private val type: String?
) : FlowCollector<Response<AddressModel>?> {
    override suspend fun emit(value: Response<AddressModel>?) {
        if (value != null) {
            // Requiring code 200 as well as isSuccessful sends other 2xx replies, or a 200 without
            // a body, to the failure branch.
            if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                viewModel.resultMapReverseGeoLocation(
                    value.body()!!,
                    "ok",
                    value.code(),
                    type
                )
                viewModel.historyApiStatus = HistoryApiStatus.SuccessGroupOfDeviceApi("ok")
            } else { //Response Fail
                // Null until an error body exists and converts, so missing and unconvertible
                // bodies both end up in the connection error branch.
                var restResponse: ResponseMessage? = null
                if (value.errorBody() != null) {
                    restResponse =
                        JsonConverter.jsonStringConvertToResponseMessage(value.errorBody()!!.string())
                }
                if (restResponse != null) {
                    viewModel.resultMapReverseGeoLocation(null, restResponse.message, restResponse.status, null)
                    viewModel.historyApiStatus = HistoryApiStatus.SuccessGroupOfDeviceApi(restResponse.message)

                } else {
                    viewModel.resultMapReverseGeoLocation(null, StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(R.string.server_connection_error), 0, null)
                    viewModel.historyApiStatus = HistoryApiStatus.ErrorGroupOfDeviceApi(StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(R.string.server_connection_error))
                }

            }
        } else {
            viewModel.resultMapReverseGeoLocation(null, StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(R.string.server_connection_error), 0, null)
            viewModel.historyApiStatus = HistoryApiStatus.ErrorGroupOfDeviceApi(StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(R.string.server_connection_error))
        }
    }
}
