/*
 * Zero-argument callback that hides the soft keyboard when a controller exists, then passes null
 * to toggleBottomSheet.
 */
package com.seltenix.asanservice.ui.screen.operations.wallet

import androidx.compose.ui.platform.SoftwareKeyboardController

internal class CloseChargeSheetAction(
    private val viewModel: WalletViewModel,
    private val keyboardController: SoftwareKeyboardController?
) : () -> Unit {
    override fun invoke() {
        keyboardController?.hide()
        viewModel.toggleBottomSheet(null)
    }
}
