package com.seltenix.asanservice.ui.screen.base.history

import android.util.Log
import com.seltenix.asanservice.data.model.devices_list.ListDevicesModel
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

class DevicesResponseCollector(private val viewModel: HistoryScreenViewModel) :
    FlowCollector<Response<ListDevicesModel>?> {
    override suspend fun emit(value: Response<ListDevicesModel>?) {
        if (value != null) {
            // Needs isSuccessful, code exactly 200 and a body, so other 2xx codes such as 204 go
            // to the failure branch and never reach the view model.
            if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                Log.i("ResponseSingleDevices", value.code().toString() + "")
                viewModel.successResultDevices(value.body()!!)
            } else { //Response Fail
                if (value.errorBody() != null) {
                    JsonConverter.jsonStringConvertToResponseMessage(value.errorBody()!!.string())
                }
            }
        }
    }
}
