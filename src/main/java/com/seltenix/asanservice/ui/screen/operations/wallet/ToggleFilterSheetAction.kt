/*
 * Passes an empty string to toggleBottomSheet, then requests the custom-filtered wallet.
 */
package com.seltenix.asanservice.ui.screen.operations.wallet

internal class ToggleFilterSheetAction(
    private val viewModel: WalletViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleBottomSheet("")
        viewModel.getCustomFilteredWallet()
    }
}
