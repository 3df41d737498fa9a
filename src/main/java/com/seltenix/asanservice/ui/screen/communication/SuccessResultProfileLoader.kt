/*
 * Collects the data store's user model with SuccessResultProfileCollector, so every stored value
 * updates uiState with this profile model.
 */
package com.seltenix.asanservice.ui.screen.communication

import com.seltenix.asanservice.data.model.profile.ProfileModel

class SuccessResultProfileLoader(private val viewModel: CommunicationViewModel, private val profileModel: ProfileModel) {
    suspend fun load() {
        viewModel.dataStore
            .userModel().collect(
                SuccessResultProfileCollector(viewModel,profileModel)
            )
    }
}
