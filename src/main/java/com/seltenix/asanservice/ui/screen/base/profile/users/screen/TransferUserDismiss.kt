/*
 * Dismiss handler that closes its dialog by writing false to the shared openDialog state and does
 * nothing else.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import androidx.compose.runtime.MutableState

internal class TransferUserDismiss(private val openDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        openDialog.value = false
    }
}
