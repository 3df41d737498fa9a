/*
 * Writes a stored profile into the UI state. The user name comes from each emitted value, empty
 * when missing, and profileResult comes from the model given at construction. A null value changes
 * nothing.
 */
package com.seltenix.asanservice.ui.screen.communication

import com.seltenix.asanservice.data.model.profile.ProfileModel
import com.seltenix.asanservice.data.model.profile.ProfileResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class SuccessResultProfileCollector(private val viewModel: CommunicationViewModel, private val profileModel: ProfileModel) :
    FlowCollector<ProfileResult?> {
    override suspend fun emit(value: ProfileResult?) {
        value?.let {
            viewModel._uiState.update { currentState ->
                currentState.copy(
                    userName = it.username.orEmpty(),
                    profileResult = profileModel.result,
                )
            }
        }
    }
}
