/*
 * A no-op action object, usable wherever a () -> Unit callback is expected.
 */
package com.seltenix.asanservice.ui.screen.base.monitor

object MonitorScreenAction : () -> Unit {
    override fun invoke() {
        /*no-op*/
    }
}
