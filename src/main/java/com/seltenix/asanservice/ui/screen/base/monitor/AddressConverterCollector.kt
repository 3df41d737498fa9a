/*
 * Writes the outcome of an address-conversion request into the addressConverted state in the view
 * model's UI state, so the screen shows either the address or an error text. A 200 response with a
 * body stores result.address. An error response stores the message parsed from its error body. A
 * missing error body or a null response stores the localized connection-error string from the
 * map's context. The parsed-message write and the null-response write run on Dispatchers.Main,
 * while the other two run in the collector's own context.
 */
package com.seltenix.asanservice.ui.screen.base.monitor

import com.seltenix.asanservice.R
import com.seltenix.asanservice.data.model.address.AddressModel
import com.seltenix.asanservice.utils.json.JsonConverter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

import retrofit2.Response

internal class AddressConverterCollector<T>(private val mode:MonitorScreenViewMode):
    FlowCollector<Response<AddressModel>?> {

    override suspend fun emit(value: Response<AddressModel>?) {

        try {
            when {
                value != null ->{
                    if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                        mode._uiState.value.addressConverted.value =  value.body()!!.result.address
                    }
                    else{
                        val errorResponse = if (value.errorBody() != null) JsonConverter.jsonStringConvertToResponseMessage(value.errorBody()?.string()!!) else null
                        errorResponse?.let {
                            withContext(Dispatchers.Main){
                                mode._uiState.value.addressConverted.value = errorResponse.message
                            }
                        }?:kotlin.run {
                            // If map or its context is null, the safe calls give null and
                            // toString() stores the text "null".
                            mode._uiState.value.addressConverted.value =
                                mode.map?.context?.getString(R.string.server_connection_error).toString()
                        }
                    }
                }
                else ->{
                    withContext(Dispatchers.Main){
                        mode._uiState.value.addressConverted.value = mode.map?.context?.getString(
                            R.string.server_connection_error).toString()
                    }
                }
            }
        }
        // Any failure, including after switching to the main dispatcher, shows the connection error text
        catch (ex: java.lang.Exception){
            mode._uiState.value.addressConverted.value = mode.map?.context?.getString(
                R.string.server_connection_error).toString()
        }

    }
}
