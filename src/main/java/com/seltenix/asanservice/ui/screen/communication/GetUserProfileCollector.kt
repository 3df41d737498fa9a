/*
 * Passes a successful profile response to successResultProfile, then cancels viewModel.jobProfile
 * after handling each emission.
 */
package com.seltenix.asanservice.ui.screen.communication

import android.util.Log
import com.seltenix.asanservice.data.model.profile.ProfileModel
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

class GetUserProfileCollector(private val viewModel: CommunicationViewModel) :
    FlowCollector<Response<ProfileModel>?> {
    override suspend fun emit(response: Response<ProfileModel>?) {
        Log.i("ASDKHASCKXCSADSADCXZ", "PROF_REQ")
        response?.let {
            if (it.isSuccessful && it.code() == 200 && it.body() != null) {
                viewModel.successResultProfile(it.body()!!)
            } else {
                // The parsed error message is not used further
                it.errorBody()?.let { body ->
                    JsonConverter.jsonStringConvertToResponseMessage(body.string())
                }
            }
        }
        // This runs for every emission, including a null or failed response, and only after the
        // success handling has returned.
        viewModel.jobProfile?.cancel()
    }

}
