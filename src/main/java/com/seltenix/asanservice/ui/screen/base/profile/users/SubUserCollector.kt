package com.seltenix.asanservice.ui.screen.base.profile.users

import com.seltenix.asanservice.data.model.subuser.SubUserModel
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

/**
 * Consumes sub-user list responses by adding results into the view model's UI state.
 */
class SubUserCollector(
    private val viewModel: UserActivityViewModel
) : FlowCollector<Response<SubUserModel>?> {

    override suspend fun emit(response: Response<SubUserModel>?) {
        // A null response is dropped silently; no snackbar is shown.
        if (response != null) {
            if (response.isSuccessful && response.code() == 200 && response.body() != null) {

                // The account's own entry stays at index 0; the fetched entries replace the ones of an
                // earlier fetch instead of being appended again.
                val list = viewModel._uiState.value.listSubUserResult
                if (list.size > 1) list.subList(1, list.size).clear()
                response.body()!!.result.forEach {
                    list.add(it)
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
