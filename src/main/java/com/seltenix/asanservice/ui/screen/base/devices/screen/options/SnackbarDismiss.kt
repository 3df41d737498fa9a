/*
 * A no-op callback: invoking it does nothing and returns Unit.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

internal object SnackbarDismiss : () -> Unit {

  @Suppress("NOTHING_TO_INLINE") override fun invoke() = Unit
}
