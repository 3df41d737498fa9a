/*
 * Saves only the result field of a fetched profile through dataStore.
 */
package com.seltenix.asanservice.ui.screen.auth

import com.seltenix.asanservice.data.model.profile.ProfileModel

internal suspend fun AuthActivityViewModel.saveProfile(profileModel: ProfileModel) {
    dataStore.saveUserModel(profileModel.result)
}
