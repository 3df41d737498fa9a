/*
 * A single shared callback object that does nothing when invoked.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

private object LauncherNoOpAction : () -> Unit {
    override fun invoke() {}
}
