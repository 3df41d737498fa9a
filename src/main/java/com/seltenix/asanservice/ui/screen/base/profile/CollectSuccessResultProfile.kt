/*
 * Streams the stored user model into SuccessResultProfileCollector, pairing each emission with the
 * given profile.
 */
package com.seltenix.asanservice.ui.screen.base.profile

import com.seltenix.asanservice.data.model.profile.ProfileModel

suspend fun ProfileFragmentViewModel.collectSuccessResultProfile(profileModel: ProfileModel){
    dataStore.userModel().collect(SuccessResultProfileCollector(this,profileModel))
}
