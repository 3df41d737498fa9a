/*
 * A no-op function object, usable wherever a dismiss callback is required.
 */
package com.seltenix.asanservice.ui.screen.base.monitor

internal object MonitorDialogDismissAction : () -> Unit {
    override fun invoke() {
        /*no-op*/
    }
}
