/*
 * Single shared callback that does nothing, for places that need a () -> Unit.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen

object NoOpAction : () -> Unit {
    override fun invoke() {
        return
    }
}
