package com.seltenix.asanservice.ui.screen.base.profile

import android.util.Log
import com.seltenix.asanservice.data.model.profile.ProfileModel
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

/**
 * Collects the user profile response and forwards a successful body to
 * [ProfileFragmentViewModel.successResultProfile].
 *
 * A failed response's error body is parsed but not used. The profile
 * request job is cancelled after every emission.
 */
internal class UserProfileCollector(
    private val viewModel: ProfileFragmentViewModel,
) : FlowCollector<Response<ProfileModel>?> {
    override suspend fun emit(value: Response<ProfileModel>?) {
        Log.i("ASDKHASCKXCSADSADCXZ", "PROF_REQ")

        if (value != null) {
            if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                viewModel.successResultProfile(value.body()!!)
            } else {
                // The body is read and parsed only for its side effect of consuming it. The result
                // is dropped, so a failure leaves the UI state unchanged.
                value.errorBody()?.let {
                    JsonConverter.jsonStringConvertToResponseMessage(it.string())
                }
            }
        }
        // Runs after every emission, including null and failed responses. If this collector runs
        // inside that job, collection stops here.
        viewModel.profileRequestJob?.cancel()
    }
}
