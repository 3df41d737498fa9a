/*
 * Reports the result of an add-polygon-barrier request to the view model through
 * resultBarriersAction, once for each emitted Retrofit response. Success needs status 200 and a
 * non-null body, and sends the server message with the "addBarrier" tag. A failure sends the
 * error-body message or, if there is none, the localized connection-error text, without the tag.
 */
package com.seltenix.asanservice.ui.screen.base.monitor

import android.util.Log

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.utils.json.JsonConverter

import kotlinx.coroutines.flow.FlowCollector

import retrofit2.Response

internal class AddPolygonBarrierCollector<T>(private val mode:MonitorScreenViewMode):
    FlowCollector<Response<ResponseMessage>?> {

        override suspend fun emit(value: Response<ResponseMessage>?) {
            when {
                value != null ->{
                    // isSuccessful alone would accept any 2xx code; the extra code() == 200 check
                    // sends a 201 reply, for example, down the error branch.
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
                    // With no response there is no status to report, so -1 is passed as the code.
                    mode.resultBarriersAction(
                        StringResource.updateResources(mode.contextRef.get()!!).resources.getString(
                            R.string.server_connection_error),-1)
                }
            }

        }
}
