/*
 * Dismiss handler that closes the change-price dialog by clearing openDialog and does nothing
 * else.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import androidx.compose.runtime.MutableState

internal class ChangePriceDismiss(private val openDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        openDialog.value = false
    }
}
