/*
 * Passes a successful profile response to successResultProfile on DevicesOptionViewModel. Failed
 * and null responses change nothing and show no message.
 */
package com.seltenix.asanservice.ui.screen.base.devices

import com.seltenix.asanservice.data.model.profile.ProfileModel
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal class GetUserProfileCollector(private val viewModel: DevicesOptionViewModel) :
    FlowCollector<Response<ProfileModel>?> {
    override suspend fun emit(value: Response<ProfileModel>?) {
        if (value != null) {
            // Only an exact 200 with a body is handed on.
            if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                viewModel.successResultProfile(value.body()!!)
            } else {
                // The error body is read and converted, but no snackbar is shown.
                value.errorBody()?.let {
                    JsonConverter.jsonStringConvertToResponseMessage(
                        it.string()
                    )
                }
            }
        }
    }
}
