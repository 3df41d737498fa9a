/*
 * Copies the service types from a device-details response into the screen state, once as a list
 * and once as a map from type id to a translated name.
 */
package com.seltenix.asanservice.ui.screen.base.devices

import com.seltenix.asanservice.data.local.AppListDevices
import com.seltenix.asanservice.data.model.devices_detail.DevicesDetailsModel
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import retrofit2.Response

internal class GetDevicesDetailsCollector(private val viewModel: DevicesOptionViewModel) :
    FlowCollector<Response<DevicesDetailsModel>?> {
    override suspend fun emit(value: Response<DevicesDetailsModel>?) {
        if (value != null) {
            if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                // update swaps in the copied state atomically, so both fields change together, and
                // a null result gives empty collections.
                viewModel._uiState.update {
                    it.copy(
                        listServiceTypes = value.body()!!.result?.serviceTypes
                            ?: arrayListOf()
                        ,
                        mapServiceTypes = (value.body()!!.result?.serviceTypes?: arrayListOf()).associate {
                            // Key is the id as text, for example id 3 gives "3". A null name is
                            // looked up as "". A name missing from the translation map gives the
                            // text "null".
                            it.id.toString() to
                                    AppListDevices.serviceTypePersianTranslate(viewModel.contextRef.get()!!)[it.name?:""].toString()}.toMutableMap()

                    )
                }
            } else {
                // Failed and null responses leave the state unchanged and show no message.
                value.errorBody()?.let {
                    JsonConverter.jsonStringConvertToResponseMessage(
                        it.string()
                    )
                }

            }
        }
    }

}
