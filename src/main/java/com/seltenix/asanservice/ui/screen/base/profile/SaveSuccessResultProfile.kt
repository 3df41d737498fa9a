/*
 * Persists the profile's result through the data store as the saved user model.
 */
package com.seltenix.asanservice.ui.screen.base.profile

import com.seltenix.asanservice.data.model.profile.ProfileModel

suspend fun ProfileFragmentViewModel.saveSuccessResultProfile(profileModel: ProfileModel){
    dataStore.saveUserModel(profileModel.result)
}
