/*
 * Wraps the profile view model's logout as a no-argument callback, passing the held Context when
 * invoked.
 */
package com.seltenix.asanservice.ui.screen.base.profile.screen

import android.content.Context
import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel

internal class ReportLogoutAction(
    private val viewModel: ProfileFragmentViewModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        viewModel.logout(context)
    }
}
