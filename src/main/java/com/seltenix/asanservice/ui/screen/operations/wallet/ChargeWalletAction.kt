/*
 * Zero-argument callback that hides the soft keyboard when a controller was supplied, then has the
 * view model charge the wallet.
 */
package com.seltenix.asanservice.ui.screen.operations.wallet

import android.content.Context
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class ChargeWalletAction(
    private val viewModel: WalletViewModel,
    private val keyboardController: SoftwareKeyboardController?,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        keyboardController?.hide()
        viewModel.chargeWallet(context)
    }
}
