/*
 * Zero-argument callback that sets the sub-user name and user id to empty strings, hides the
 * keyboard when present, then passes null to toggleBottomSheet.
 */
package com.seltenix.asanservice.ui.screen.operations.wallet

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class ResetTransferFormAction(
    private val userId: MutableState<String>,
    private val uiState: WalletUiState,
    private val viewModel: WalletViewModel,
    private val keyboardController: SoftwareKeyboardController?
) : () -> Unit {
    override fun invoke() {
        uiState.subUserName.value = ""
        userId.value = ""
        keyboardController?.hide()
        viewModel.toggleBottomSheet(null)
    }
}
