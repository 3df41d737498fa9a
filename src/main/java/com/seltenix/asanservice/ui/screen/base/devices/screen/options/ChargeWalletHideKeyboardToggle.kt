/*
 * A () -> Unit callback that hides the soft keyboard and then calls the view model's
 * toggleBottomSheet.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.ui.platform.SoftwareKeyboardController

import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel

class ChargeWalletHideKeyboardToggle(
    private val keyboardController: SoftwareKeyboardController?,
    private val viewModel: DevicesOptionViewModel
) : () -> Unit {
    override fun invoke() {
        keyboardController?.hide()
        viewModel.toggleBottomSheet(
            null,
        )
    }
}
