/*
 * Builds a callback that hands each phone string to the view model's register data.
 */
package com.seltenix.asanservice.ui.screen.auth.screen

import com.seltenix.asanservice.ui.screen.auth.AuthActivityViewModel

internal fun RegisterDataUpdater(
    viewModel: AuthActivityViewModel,
) = { phone: String ->
    viewModel.setRegisterData(mobile = phone)
}
