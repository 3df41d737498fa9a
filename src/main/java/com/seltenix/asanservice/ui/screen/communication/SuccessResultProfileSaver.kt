/*
 * Writes the profile model's result to the view model's data store. save suspends until that write
 * returns.
 */
package com.seltenix.asanservice.ui.screen.communication

import com.seltenix.asanservice.data.model.profile.ProfileModel

class SuccessResultProfileSaver(private val viewModel: CommunicationViewModel, private val profileModel: ProfileModel) {
    suspend fun save() {
        viewModel.dataStore.saveUserModel(profileModel.result)
    }
}
