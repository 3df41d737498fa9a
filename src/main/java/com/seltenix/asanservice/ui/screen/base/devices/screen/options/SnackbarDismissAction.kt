/*
 * Singleton zero-argument callback whose invoke body is empty, so calling it changes nothing.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

internal object SnackbarDismissAction: Function0<Unit> {
    override fun invoke() {
    }
}
