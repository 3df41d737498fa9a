/*
 * Wraps the view model's addUsers call as a no-argument callback, so each invocation calls it
 * once.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import com.seltenix.asanservice.ui.screen.base.profile.users.UserActivityViewModel

class AddUsersSubmit(private val viewModel: UserActivityViewModel) : () -> Unit {
    override fun invoke() { viewModel.addUsers() }
}
