/*
 * Click handler that toggles the view model's bottom sheet with the "add" key each time it is
 * invoked.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import com.seltenix.asanservice.ui.screen.base.profile.users.UserActivityViewModel

class AddBottomSheetClick(
    private val viewModel: UserActivityViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.toggleBottomSheet("add")
    }
}
