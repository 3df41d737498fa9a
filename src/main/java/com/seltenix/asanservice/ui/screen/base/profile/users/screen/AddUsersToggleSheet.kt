/*
 * No-argument callback that calls toggleBottomSheet on the given view model with an empty string
 * each time it is invoked.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import com.seltenix.asanservice.ui.screen.base.profile.users.UserActivityViewModel

class AddUsersToggleSheet(private val viewModel: UserActivityViewModel) : () -> Unit {
    override fun invoke() { viewModel.toggleBottomSheet("") }
}
