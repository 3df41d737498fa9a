/*
 * Fills the sub-user list held in the device options state. On a 200 reply it first adds an entry
 * for the current user, labelled with the localized "own" string, then appends every sub user from
 * the response. Failed or null replies add nothing.
 */
package com.seltenix.asanservice.ui.screen.base.devices

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.subuser.SubUserModel
import com.seltenix.asanservice.data.model.subuser.SubUserResult
import com.seltenix.asanservice.utils.json.JsonConverter
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal class GetSubUserCollector(private val viewModel: DevicesOptionViewModel) :
    FlowCollector<Response<SubUserModel>?> {
    override suspend fun emit(value: Response<SubUserModel>?) {
        if (value != null) {
            if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                // Entries go into the list of the current state value without clearing it first,
                // so each successful reply adds to whatever is already there. A null userId
                // becomes 0, and "role" is passed as a fixed second argument.
                viewModel._uiState.value.listSubUserResult.add(
                    0,
                    SubUserResult(
                        viewModel._uiState.value.userId ?: 0,
                        "role",
                        StringResource.updateResources(
                            viewModel.contextRef.get()!!
                        ).resources.getString(R.string.own)
                    )
                )
                // Sub users keep the server's order after the owner entry at index 0.
                value.body()!!.result.forEach {
                    viewModel._uiState.value.listSubUserResult.add(it)
                }
            } else {
                // On failure the error body is read and converted, but the list stays unchanged.
                value.errorBody()?.let {
                    JsonConverter.jsonStringConvertToResponseMessage(
                        it.string()
                    )
                }

            }
        }
    }

}
