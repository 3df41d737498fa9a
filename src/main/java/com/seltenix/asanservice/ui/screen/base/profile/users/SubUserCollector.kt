/*
 * Copies every result of a successful 200 sub-user response into listSubUserResult inside the view
 * model's current _uiState value. Failed responses only have their error body parsed, null
 * emissions are ignored, and no snackbar is shown in any branch.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users

import com.seltenix.asanservice.data.model.subuser.SubUserModel
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

class SubUserCollector(
    private val viewModel: UserActivityViewModel
) : FlowCollector<Response<SubUserModel>?> {

    override suspend fun emit(response: Response<SubUserModel>?) {
        if (response != null) {
            if (response.isSuccessful && response.code() == 200 && response.body() != null) {

                response.body()!!.result.forEach {
                    // Mutates the existing list in place, so entries from earlier emissions stay
                    // and each new one adds to them.
                    viewModel._uiState.value.listSubUserResult.add(it)
                }

            } else {

                // The parsed error message is not shown here
                response.errorBody()?.let {
                    JsonConverter.jsonStringConvertToResponseMessage(it.string())
                }

            }
        }
    }
}
