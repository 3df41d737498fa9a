/*
 * Handles a submitted verification code by hiding the keyboard and then checking the code stored
 * in the UI state. Problems are reported through the view model's snack bar.
 */
package com.seltenix.asanservice.ui.screen.base.profile.screen

import androidx.compose.ui.platform.SoftwareKeyboardController
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.profile.ProfileUiState

class VerifyCodeSubmitAction(
    private val keyboardController: SoftwareKeyboardController?,
    private val uiState: ProfileUiState,
    private val viewModel: ProfileFragmentViewModel,
    private val context: android.content.Context
) : () -> Unit {
    override fun invoke() {
        keyboardController?.hide()

        val verifyCode = uiState.verifyCode
        // A null code, or any length other than six such as five digits, shows the enter-code
        // message.
        if (verifyCode == null || verifyCode.length != 6) {
            viewModel.showSnackBar("err", context.getString(R.string.enter_sent_code))
        } else {
            // A six-character code reaches this error only when the screen type is neither sms nor
            // email.
            if (uiState.changeScreenType != "sms" && uiState.changeScreenType != "email") {
                viewModel.showSnackBar("err", context.getString(R.string.data_processing_error))
            }
        }
    }
}
