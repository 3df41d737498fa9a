/*
 * Zero-argument callback that hides the keyboard, then either requests a wallet transfer or shows
 * a validation snackbar, and always clears the sub-user name and user id.
 */
package com.seltenix.asanservice.ui.screen.operations.wallet

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.seltenix.asanservice.R

internal class SubmitTransferAction(
    private val userId: MutableState<String>,
    private val uiState: WalletUiState,
    private val viewModel: WalletViewModel,
    private val keyboardController: SoftwareKeyboardController?,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        keyboardController?.hide()

        // Only exact empty strings fail here, so a whitespace-only amount or id still reaches
        // walletTransfer.
        if (uiState.amountOfTransfer.value != "" && userId.value != "")
            viewModel.walletTransfer(
                userId.value, uiState.amountOfTransfer.value
            )
        else
            viewModel.showSnackBar(
                "err",
                context.getString(R.string.validation_error)
            )

        // Runs on both branches, so a rejected submit also clears the entered user.
        uiState.subUserName.value = ""
        userId.value = ""
    }
}
