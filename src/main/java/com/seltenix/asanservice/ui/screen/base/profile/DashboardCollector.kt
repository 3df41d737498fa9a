package com.seltenix.asanservice.ui.screen.base.profile

import android.util.Log
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.reports.dashboard.DashboardModel
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

/**
 * Collects the dashboard response.
 *
 * On success the activated, inactivated and expired counts are appended to
 * the statistics list (missing values count as 0) and the total device count
 * is stored. On failure the profile API status is set to an error with the
 * parsed message or a server connection error. A null response is ignored.
 */
internal class DashboardCollector(
    private val viewModel: ProfileFragmentViewModel,
) : FlowCollector<Response<DashboardModel>?> {
    override suspend fun emit(value: Response<DashboardModel>?) {
        Log.i("ASDKHASCKXCSADSADCXZ", "Dashboard_REQ")

        if (value != null) {
            if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                Log.i("DASHBOARDDATA", value.body()!!.toString())
                // Appends in place rather than replacing, so each successful emission adds three
                // more entries in the order activated, inactivated, expired. If listStatistics is
                // null, nothing is added.
                viewModel._uiState.value.listStatistics?.add(value.body()!!.result?.activated ?: 0)
                viewModel._uiState.value.listStatistics?.add(value.body()!!.result?.inactivated ?: 0)
                viewModel._uiState.value.listStatistics?.add(value.body()!!.result?.expired ?: 0)
                // A missing result makes `total` null here, and toString() then stores the text
                // "null" rather than skipping the update.
                viewModel._uiState.value.totalDevices.value = value.body()!!.result?.total.toString()
            } else {
                // Failures go to the profile API status, not a snackbar. A missing or unparseable
                // body uses the connection-error text.
                val message = value.errorBody()?.let { JsonConverter.jsonStringConvertToResponseMessage(it.string()) }
                if (message != null) {
                    viewModel.profileApiStatus = ProfileApiStatus.Error(message.message)
                } else {
                    viewModel.profileApiStatus = ProfileApiStatus.Error(
                        message = StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                            R.string.server_connection_error,
                        ),
                    )
                }
            }
        }
    }
}
