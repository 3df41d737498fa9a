/*
 * Passes a user profile to successResultProfile only when the emitted response is successful, has
 * code 200 and carries a body. On any other response the error body is read and converted, but no
 * other branch calls into the view model, and a null emission does nothing.
 */
package com.seltenix.asanservice.ui.screen.base.history

import android.util.Log
import com.seltenix.asanservice.data.model.profile.ProfileModel
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

class UserProfileResponseCollector(
    private val viewModel: HistoryScreenViewModel
) : FlowCollector<Response<ProfileModel>?> {
    override suspend fun emit(value: Response<ProfileModel>?) {
        if (value != null) {
            if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                Log.i("ResponseUserProfile", value.code().toString() + "")
                viewModel.successResultProfile(value.body()!!)
            } else { //Response Fail
                if (value.errorBody() != null) {
                    JsonConverter.jsonStringConvertToResponseMessage(value.errorBody()!!.string())
                }
            }
        }
    }
}
