/*
 * On a 200 with a body, stores the geofence result list in the view model's UI state and then
 * opens the bottom sheet of type selectFence, so the sheet finds the list already set. Failures
 * leave the state unchanged and show a snackbar. The snackbar shows the server's message when the
 * error JSON parses, or else the localized connection error. Its status is the HTTP code as text.
 */
package com.seltenix.asanservice.ui.screen.base.monitor

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.geofence.GeoFenceModel
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import retrofit2.Response

internal class GeoFenceResponseCollector(
    private val viewModel: MonitorScreenViewMode
) : FlowCollector<Response<GeoFenceModel>?> {
    override suspend fun emit(value: Response<GeoFenceModel>?) {
        if (value != null) {
            if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                // update applies the copy against the latest state, so fields that other code
                // changes at the same time are kept.
                viewModel._uiState.update { currentState ->
                    currentState.copy(listGeoFenceDevice = value.body()!!.result)
                }
                viewModel.toggleModalBottomSheet(
                    type = "selectFence"
                )

            } else {
                val errorJson = value.errorBody()
                if (errorJson != null) {
                    val errorObj =
                        JsonConverter.jsonStringConvertToResponseMessage(errorJson.string())
                    if (errorObj != null) {
                        // The second snackbar argument, its status, is the HTTP code as text.
                        viewModel.showSnackBar(errorObj.message, value.code().toString())
                    } else {
                        viewModel.showSnackBar(
                            StringResource.updateResources(viewModel.contextRef.get()!!).resources
                                .getString(R.string.server_connection_error),
                            value.code().toString()
                        )
                    }
                } else {
                    viewModel.showSnackBar(
                        StringResource.updateResources(viewModel.contextRef.get()!!).resources
                            .getString(R.string.server_connection_error),
                        value.code().toString()
                    )
                }
            }
        } else {
            // A null response has no HTTP code, so "0" is used as its status.
            viewModel.showSnackBar(
                StringResource.updateResources(viewModel.contextRef.get()!!).resources
                    .getString(R.string.server_connection_error),
                "0"
            )
        }
    }
}
