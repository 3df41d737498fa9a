/*
 * Adapts a callback that takes a code and a flag to the view model, passing only the code to
 * verifyCodeListener.
 */
package com.seltenix.asanservice.ui.screen.base.profile.screen

import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel

class VerifyCodeListener(private val viewModel: ProfileFragmentViewModel) : (String, Boolean) -> Unit {
    override fun invoke(code: String, isValid: Boolean) {
        viewModel.verifyCodeListener(code)
    }
}
