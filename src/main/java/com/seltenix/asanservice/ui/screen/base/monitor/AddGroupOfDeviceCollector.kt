/*
 * Turns each Retrofit response from a device-group request into one call to the view model's
 * resultActionsGroupOfDevice, with a message and a status code. A 200 response with a body logs
 * the server message and then sends it on. Otherwise the message parsed from the error body is
 * sent, or the localized server-connection-error text if there is no error body. A null response
 * sends that same text with -1 as the code.
 */
package com.seltenix.asanservice.ui.screen.base.monitor

import android.util.Log

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter

import kotlinx.coroutines.flow.FlowCollector

import retrofit2.Response

internal class AddGroupOfDeviceCollector<T>(private val mode: MonitorScreenViewMode):
    FlowCollector<Response<ResponseMessage>?>{
    override suspend fun emit(value: Response<ResponseMessage>?) {
        when {
            value != null -> {
                if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                    Log.i("ResponseGroup", value.body()!!.message)
                    mode.resultActionsGroupOfDevice(value.body()!!.message,value.code())
                }
                else{
                    // A missing error body gives null here, so control goes to the run block,
                    // which sends the fallback text with the real status code.
                    val errorResponse = if (value.errorBody() != null) JsonConverter.jsonStringConvertToResponseMessage(value.errorBody()?.string()!!) else null
                    errorResponse?.let {
                        mode.resultActionsGroupOfDevice(errorResponse.message,value.code())
                    }?:kotlin.run {
                        mode.resultActionsGroupOfDevice(
                            StringResource.updateResources(mode.contextRef.get()!!).resources.getString(
                                R.string.server_connection_error),value.code())
                    }
                }
            }
            else ->{
                mode.resultActionsGroupOfDevice(
                    StringResource.updateResources(mode.contextRef.get()!!).resources.getString(
                        R.string.server_connection_error),-1)
            }
        }

    }
}
