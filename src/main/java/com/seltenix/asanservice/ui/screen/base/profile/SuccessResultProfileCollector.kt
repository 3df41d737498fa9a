/*
 * Copies a stored user profile into the profile screen's state. Text fields are written in place,
 * then the state is replaced so it carries the message and alert counts from the fetched profile.
 * Null emissions are ignored.
 */
package com.seltenix.asanservice.ui.screen.base.profile

import com.seltenix.asanservice.data.model.profile.ProfileModel
import com.seltenix.asanservice.data.model.profile.ProfileResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class SuccessResultProfileCollector(private val viewModel: ProfileFragmentViewModel,private val profileModel: ProfileModel):FlowCollector<ProfileResult?> {
    override suspend fun emit(value: ProfileResult?) {
        if (value != null){
            // Null fields become empty strings, so the text fields never hold null.
            viewModel._uiState.value.name.value = value.name ?: ""
            viewModel._uiState.value.national_id.value = value.national_id ?: ""
            viewModel._uiState.value.userName.value = value.username ?: ""
            viewModel._uiState.value.userPhoneNumber.value = value.mobile ?: ""
            viewModel._uiState.value.userEmail.value = value.email ?: ""
            // The state is replaced with a copy so that the new counts reach observers.
            viewModel._uiState.update {
                it.copy(
                    countMessage = profileModel.result.messages,
                    countAlert = profileModel.result.alerts,
                    profileResult = profileModel.result
                )
            }
        }
    }
}
