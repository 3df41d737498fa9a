/*
 * A () -> Unit callback that hides the soft keyboard, then calls chargeWallet on the view model
 * with the Context given at construction.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import android.content.Context

import androidx.compose.ui.platform.SoftwareKeyboardController

import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel

class ChargeWalletRecharge(
    private val keyboardController: SoftwareKeyboardController?,
    private val viewModel: DevicesOptionViewModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // A null controller skips only the hide; chargeWallet still runs.
        keyboardController?.hide()
        viewModel.chargeWallet(
            context = context,
        )
    }
}
