/*
 * Opens the deleted dialog by setting its shared Compose flag to true.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.runtime.MutableState

internal class OpenDeletedDialogAction(
    private val deletedDialog: MutableState<Boolean>
) : () -> Unit {
  override fun invoke() {
    deletedDialog.value = true
  }
}
