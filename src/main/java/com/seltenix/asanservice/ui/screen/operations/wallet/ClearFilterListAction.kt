/*
 * Zero-argument callback that only forwards to the view model's clearFilterList.
 */
package com.seltenix.asanservice.ui.screen.operations.wallet

internal class ClearFilterListAction(
    private val viewModel: WalletViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.clearFilterList()
    }
}
