/*
 * Turns each Retrofit response from an add-circle-barrier request into one call to the view
 * model's resultBarriersAction, with a message and a status code. A 200 response with a body sends
 * the server message, tagged "addBarrier". Any other response sends the message parsed from its
 * error body, or the localized server-connection-error text if there is no error body.
 */
package com.seltenix.asanservice.ui.screen.base.monitor

import android.util.Log

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter

import kotlinx.coroutines.flow.FlowCollector

import retrofit2.Response

internal class AddCircleBarrierCollector<T>(private val mode:MonitorScreenViewMode):
    FlowCollector<Response<ResponseMessage>?> {
    override suspend fun emit(value: Response<ResponseMessage>?) {
        when {
            value != null -> {
                // All three tests must hold, so a 201 or 204 reply, or a 200 reply with no body,
                // goes to the error branch.
                if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                    Log.i("ResponseAddBarriers",value.code().toString())
                    mode.resultBarriersAction(value.body()!!.message,value.code(),"addBarrier")
                }
                else{
                    val errorResponse = if (value.errorBody() != null) JsonConverter.jsonStringConvertToResponseMessage(value.errorBody()?.string()!!) else null
                    errorResponse?.let {
                        mode.resultBarriersAction(errorResponse.message,value.code())
                    }?:kotlin.run {
                        mode.resultBarriersAction(
                            StringResource.updateResources(mode.contextRef.get()!!).resources.getString(
                                R.string.server_connection_error),value.code())
                    }
                }
            }
            else ->{
                // With no response there is no HTTP status to report, so code -1 is passed to tell
                // this case apart.
                mode.resultBarriersAction(
                    StringResource.updateResources(mode.contextRef.get()!!).resources.getString(
                        R.string.server_connection_error),-1)
            }
        }

    }
}
