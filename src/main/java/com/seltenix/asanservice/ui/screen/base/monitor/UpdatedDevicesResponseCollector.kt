/*
 * Passes a 200 devices response with a body to successResultUpdatedDevices. On failure it only
 * logs the server's message when the error body parses. A null response, a missing error body or
 * an unparsable one produce no action.
 */
package com.seltenix.asanservice.ui.screen.base.monitor

import android.util.Log
import com.seltenix.asanservice.data.model.devices_list.ListDevicesModel
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal class UpdatedDevicesResponseCollector(
    private val viewModel: MonitorScreenViewMode
) : FlowCollector<Response<ListDevicesModel>?> {
    override suspend fun emit(value: Response<ListDevicesModel>?) {
        if (value != null) {
            if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                Log.i("ResponseDevices", value.code().toString())

                viewModel.successResultUpdatedDevices(value.body()!!)

            } else {
                // For a 201 or a 200 with no body, errorBody is null, so nothing happens.
                val errorJson = value.errorBody()
                if (errorJson != null) {
                    val errorObj =
                        JsonConverter.jsonStringConvertToResponseMessage(errorJson.string())
                    if (errorObj != null) {
                        Log.i("____NETWORK_TAG", errorObj.message)
                    }
                }
            }
        }
    }
}
