package com.seltenix.asanservice.ui.screen.base.monitor

import android.util.Log
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.devices_list.ListDevicesModel
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

/**
 * Forwards only a 200 response with a body. Null responses and error codes show their message in
 * the snackbar.
 */
internal class DevicesResponseCollector(
    private val viewModel: MonitorScreenViewMode
) : FlowCollector<Response<ListDevicesModel>?> {
    override suspend fun emit(value: Response<ListDevicesModel>?) {
        if (value != null) {
            // Other 2xx codes fail this check and reach the error branch.
            if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                Log.i("ResponseSingleDevices", value.code().toString())
                viewModel.successResultDevices(value.body()!!)

            } else {
                val errorJson = value.errorBody()
                if (errorJson != null) {
                    // The server's message is shown in the snackbar
                    JsonConverter.jsonStringConvertToResponseMessage(errorJson.string())
                        ?.let { viewModel.showSnackBar(it.message, it.status.toString()) }
                }
            }
        } else {
            // No server reply to read: status 0 with the connection error text.
            viewModel.showSnackBar(
                StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                    R.string.server_connection_error
                ), "0"
            )
        }
    }
}
