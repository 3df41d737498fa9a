/*
 * Confirm handler that submits the typed price for one user to the view model, then closes the
 * change-price dialog.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import androidx.compose.runtime.MutableState
import com.seltenix.asanservice.ui.screen.base.profile.users.UserActivityViewModel

internal class ChangePriceConfirm(
    private val viewModel: UserActivityViewModel,
    private val idUser: String,
    private val price: MutableState<String>,
    private val openDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The price is read at click time and passed as the raw string.
        viewModel.perUnitPrice(idUser, price.value)
        openDialog.value = false
    }
}
