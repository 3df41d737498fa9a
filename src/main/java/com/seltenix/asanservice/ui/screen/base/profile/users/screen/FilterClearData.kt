/*
 * No-argument callback that calls clearData on the view model, always passing the literal
 * "filter".
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import com.seltenix.asanservice.ui.screen.base.profile.users.UserActivityViewModel

class FilterClearData(private val viewModel: UserActivityViewModel) : () -> Unit {
    override fun invoke() { viewModel.clearData("filter") }
}
