/*
 * Passes a 200 profile response with a body to successResultProfile; any other outcome leaves the
 * view model unchanged.
 */
package com.seltenix.asanservice.ui.screen.base.monitor

import android.util.Log
import com.seltenix.asanservice.data.model.profile.ProfileModel
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal class UserProfileResponseCollector(
    private val viewModel: MonitorScreenViewMode
) : FlowCollector<Response<ProfileModel>?> {
    override suspend fun emit(value: Response<ProfileModel>?) {
        if (value != null) {
            // All three checks must pass. A 201, or a 200 whose body is null, goes to the else
            // branch, where errorBody is null for successful codes.
            if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                Log.i("ResponseUserProfile", value.code().toString())
                viewModel.successResultProfile(value.body()!!)


            } else {
                val errorJson = value.errorBody()
                if (errorJson != null) {
                    // The error body is parsed but not reported
                    JsonConverter.jsonStringConvertToResponseMessage(errorJson.string())
                }
            }
        }
    }
}
