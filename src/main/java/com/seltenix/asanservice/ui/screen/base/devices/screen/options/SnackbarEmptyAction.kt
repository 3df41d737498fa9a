/*
 * A shared click handler that does nothing, used for the snackbar's action slot.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

internal object SnackbarEmptyAction : () -> Unit {
  override fun invoke() {}
}
