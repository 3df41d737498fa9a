/*
 * Callback that first calls toggleBottomSheet with null, then onSearchClickListener, in that
 * order, on the same view model.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import com.seltenix.asanservice.ui.screen.base.profile.users.UserActivityViewModel

class FilterSearch(private val viewModel: UserActivityViewModel) : () -> Unit {
    override fun invoke() { viewModel.toggleBottomSheet(null); viewModel.onSearchClickListener() }
}
