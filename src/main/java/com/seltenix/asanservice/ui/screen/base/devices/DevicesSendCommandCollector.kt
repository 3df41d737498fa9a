/*
 * Handles the response to a command sent to a device and shows the outcome as a snackbar keyed by
 * the HTTP status code. A success shows the server's message, and an error shows the parsed error
 * message or a generic connection-error text. In one case it opens an SMS to the device's mobile
 * number instead of showing a snackbar: the command is remoteControlRestoreFuelAndPower, the
 * device type is GT06 and the error body can be parsed.
 */
package com.seltenix.asanservice.ui.screen.base.devices

import android.content.Context

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.utils.intent.IntentController
import com.seltenix.asanservice.utils.json.JsonConverter

import kotlinx.coroutines.flow.FlowCollector

import retrofit2.Response

class DevicesSendCommandCollector(
    private val viewModel: DevicesFragmentViewModel,
    private val typeCommand: String,
    private val type: String,
    private val context: Context,
    private val devicesData: DevicesData
) : FlowCollector<Response<ResponseMessage>?> {
    override suspend fun emit(response: Response<ResponseMessage>?) {
        // With no response there is no HTTP code, so "0" is passed as the status.
        if (response == null) {
            viewModel.showSnackBar(
                "0",
                StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(R.string.server_connection_error)
            )
            return
        } else {
            if (response.isSuccessful && response.code() == 200 && response.body() != null) {
                viewModel.showSnackBar(response.code().toString(), response.body()!!.message)
            } else {
                val errorResponse =
                    response.errorBody()?.let { JsonConverter.jsonStringConvertToResponseMessage(it.string()) }
                if (errorResponse != null) {
                    // Both strings must match exactly. For example, a
                    // remoteControlRestoreFuelAndPower command to a GT06 device that gets a
                    // parseable error body opens an SMS with the fixed text "RELAY,0#", while the
                    // same command to another type shows errorResponse.message.
                    if (typeCommand == "remoteControlRestoreFuelAndPower" && type == "GT06") {
                        IntentController.intentToSms(
                            context,
                            devicesData.mobile.toString(),
                            "RELAY,0#"
                        )
                    } else viewModel.showSnackBar(response.code().toString(), errorResponse.message)

                } else viewModel.showSnackBar(
                    response.code().toString(), StringResource.updateResources(
                        viewModel.contextRef.get()!!
                    ).resources.getString(R.string.server_connection_error)
                )
            }
        }
    }
}
