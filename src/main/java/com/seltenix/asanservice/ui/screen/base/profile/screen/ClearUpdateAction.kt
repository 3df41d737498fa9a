/*
 * Wraps the view model's clearUpdate call as a no-argument function for click handlers.
 */
package com.seltenix.asanservice.ui.screen.base.profile.screen

import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel

class ClearUpdateAction(private val viewModel: ProfileFragmentViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.clearUpdate()
    }
}
