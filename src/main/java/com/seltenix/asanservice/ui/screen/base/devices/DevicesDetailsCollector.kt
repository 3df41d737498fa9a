/*
 * Fills the devices screen state from a device-details response. A 200 with a body sets the serial
 * flag and replaces the service-type list. It then puts a "gift" entry with id 0 at the front of
 * that list. Last, it rebuilds an id-to-translated-name map from the list. Non-200 responses and
 * 200s without a body have their error body parsed, but the result is not used. A null response is
 * only logged. Every step casts _uiState.value to DevicesFragmentUiState.
 */
package com.seltenix.asanservice.ui.screen.base.devices

import android.util.Log
import com.seltenix.asanservice.data.local.AppListDevices
import com.seltenix.asanservice.data.model.devices_detail.DevicesDetailsModel
import com.seltenix.asanservice.data.model.devices_detail.DevicesDetailsServiceTypes
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import retrofit2.Response

internal class DevicesDetailsCollector(private val viewModel: DevicesFragmentViewModel) :
    FlowCollector<Response<DevicesDetailsModel>?> {
    override suspend fun emit(value: Response<DevicesDetailsModel>?) {
        if (value != null) {
            if (value.isSuccessful && value.code() == 200) {
                // Order matters here. The list is replaced first, the gift entry is added to that
                // new list in place, and only then is the map built. This way the map includes id
                // "0".
                if (value.body() != null) {
                    (viewModel._uiState.value as DevicesFragmentUiState).devicesHaveSerial.value =
                        value.body()?.result?.serial ?: false
                    // When the result or serviceTypes is null, the list becomes an empty
                    // ArrayList. That keeps the add(0, …) below valid.
                    viewModel._uiState.update { currentState ->
                        currentState.copy(
                            listDevicesServiceType =
                            value.body()?.result?.serviceTypes ?: arrayListOf()
                        )
                    }
                    //Gift add to devices
                    (viewModel._uiState.value as DevicesFragmentUiState).listDevicesServiceType.add(
                        0,
                        DevicesDetailsServiceTypes(0, "gift", null, null, null, null, null, null, 0)
                    )

                    // The add above changed the list without an update, so this copy is the next
                    // state that gets emitted.
                    viewModel._uiState.update { currentState ->
                        currentState.copy(
                            listDetailDevicesServiceType = if ((viewModel._uiState.value as DevicesFragmentUiState).listDevicesServiceType != null) (viewModel._uiState.value as DevicesFragmentUiState).listDevicesServiceType
                                .associate {
                                    // Each key is the id as a string. The value comes from the
                                    // translation map, looked up by name ("" if the name is null)
                                    // and converted with toString(). For example, id 5 with a name
                                    // missing from the map gives "5" to "null".
                                    it.id.toString() to AppListDevices.serviceTypePersianTranslate(
                                        viewModel.contextRef.get()!!
                                    )[it.name ?: ""].toString()
                                }.toMutableMap() else mutableMapOf()
                        )
                    }

                } else value.errorBody()?.let {
                    // The parsed message is discarded, so a failure leaves the state unchanged.
                    JsonConverter.jsonStringConvertToResponseMessage(it.string())
                }

            } else value.errorBody()?.let {
                JsonConverter.jsonStringConvertToResponseMessage(it.string())
            }
        } else {
            // A null response changes no state. It only writes this log entry.
            Log.i("SDJHASDSADSDJHASDSAD", "2")

        }
    }

}
