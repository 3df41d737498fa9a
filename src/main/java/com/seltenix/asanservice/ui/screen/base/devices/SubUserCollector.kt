/*
 * Appends the sub-users from a successful response to the list held in DevicesFragmentUiState. On
 * a 200 with a body, every result is added in place to listSubUserResult. Failures have their
 * error body parsed, but the result is discarded. A null response does nothing.
 */
package com.seltenix.asanservice.ui.screen.base.devices

import com.seltenix.asanservice.data.model.subuser.SubUserModel
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal class SubUserCollector(private val viewModel: DevicesFragmentViewModel) :
    FlowCollector<Response<SubUserModel>?> {
    override suspend fun emit(value: Response<SubUserModel>?) {
        if (value != null) {
            if (value.isSuccessful && value.code() == 200) {
                if (value.body() != null) {
                    // The existing entries are not cleared first, so a second successful emission
                    // appends its results after those of the first. The list object is changed
                    // without a StateFlow update.
                    for (i in value.body()!!.result) {
                        (viewModel._uiState.value as DevicesFragmentUiState).listSubUserResult.add(
                            i
                        )
                    }
                } else {
                    // This branch and the non-200 one below only parse the error body. Nothing is
                    // shown and the state is left as it was.
                    value.errorBody()?.let { JsonConverter.jsonStringConvertToResponseMessage(it.string()) }
                }
            } else {
                value.errorBody()?.let { JsonConverter.jsonStringConvertToResponseMessage(it.string()) }
            }

        }
    }
}
