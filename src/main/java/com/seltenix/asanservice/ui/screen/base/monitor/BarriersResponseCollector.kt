/*
 * Turns every emitted barriers response into a call to the view model's resultGetBarrier with the
 * body or null, a message and a code. A 200 with a body sends the body with message "ok". An error
 * whose JSON parses sends the server's message. Any other failure sends the localized connection
 * error text, so the view model must handle a null barriers value.
 */
package com.seltenix.asanservice.ui.screen.base.monitor

import android.util.Log
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.map.BarriersModel
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal class BarriersResponseCollector(
    private val viewModel: MonitorScreenViewMode
) : FlowCollector<Response<BarriersModel>?> {
    override suspend fun emit(value: Response<BarriersModel>?) {
        if (value != null) {
            // All three checks must pass. A 201, or a 200 with a null body, falls to the else
            // branch, where errorBody is null for successful codes, so it reports the connection
            // error with that code.
            if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                Log.i("ResponseBarriers", value.code().toString())

                viewModel.resultGetBarrier(
                    barriers =  value.body()!!,
                    message = "ok",
                    responseCode = value.code(),

                    )
            } else {
                val errorJson = value.errorBody()
                if (errorJson != null) {
                    // string() reads the error stream once. The parsed object supplies only the
                    // message, while the code still comes from the response.
                    val errorObj = JsonConverter.jsonStringConvertToResponseMessage(errorJson.string())
                    if (errorObj != null) {

                        viewModel.resultGetBarrier(
                            barriers = null,
                            message = errorObj.message,
                            responseCode = value.code()
                        )
                    } else {

                        viewModel.resultGetBarrier(
                            barriers = null,
                            StringResource.updateResources(viewModel.contextRef.get()!!).resources
                                .getString(R.string.server_connection_error),

                            responseCode = value.code()
                        )
                    }
                } else {

                    viewModel.resultGetBarrier(
                        barriers = null,
                        StringResource.updateResources(viewModel.contextRef.get()!!).resources
                            .getString(R.string.server_connection_error),

                        responseCode = value.code()
                    )
                }
            }
        } else {

            // With no response there is no HTTP code, so -1 marks this case for the view model.
            viewModel.resultGetBarrier(
                barriers = null,
                StringResource.updateResources(viewModel.contextRef.get()!!).resources
                    .getString(R.string.server_connection_error),

                responseCode = -1
            )
        }
    }
}
