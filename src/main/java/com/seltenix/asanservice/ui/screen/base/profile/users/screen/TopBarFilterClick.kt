/*
 * Click handler that toggles the view model's bottom sheet with the "filter" key on each
 * invocation.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import com.seltenix.asanservice.ui.screen.base.profile.users.UserActivityViewModel

class TopBarFilterClick(
    private val viewModel: UserActivityViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.toggleBottomSheet("filter")
    }
}
