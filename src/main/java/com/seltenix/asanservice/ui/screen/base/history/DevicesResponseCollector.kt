package com.seltenix.asanservice.ui.screen.base.history

import android.util.Log
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.devices_list.ListDevicesModel
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

class DevicesResponseCollector(private val viewModel: HistoryScreenViewModel) :
    FlowCollector<Response<ListDevicesModel>?> {
    override suspend fun emit(value: Response<ListDevicesModel>?) {
        if (value != null) {
            // Needs isSuccessful, code exactly 200 and a body, so other 2xx codes such as 204 go
            // to the failure branch, which shows the server's message in the snackbar.
            if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                Log.i("ResponseSingleDevices", value.code().toString() + "")
                viewModel.successResultDevices(value.body()!!)
            } else { //Response Fail
                if (value.errorBody() != null) {
                    JsonConverter.jsonStringConvertToResponseMessage(value.errorBody()!!.string())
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
