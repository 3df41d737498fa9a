/*
 * Hands a successful group-devices response to successResultDevices on DevicesOptionViewModel and
 * logs the status code first. Other responses cause no UI change.
 */
package com.seltenix.asanservice.ui.screen.base.devices

import android.util.Log
import com.seltenix.asanservice.data.model.group.GroupDevicesModel
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal class GroupDevicesCollector(private val viewModel: DevicesOptionViewModel) :
    FlowCollector<Response<GroupDevicesModel>?> {
    override suspend fun emit(value: Response<GroupDevicesModel>?) {
        if (value != null) {
            if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                // Logs at info level under the tag ResponseSingleDevices. Only the status code is
                // written, not the body.
                Log.i("ResponseSingleDevices", value.code().toString())
                viewModel.successResultDevices(value.body()!!)
            } else {
                // No snackbar is shown here on failure or on a null response.
                value.errorBody()?.let {
                    JsonConverter.jsonStringConvertToResponseMessage(
                        it.string()
                    )
                }
            }
        }
    }
}
