/*
 * A private singleton no-argument action whose invocation has no effect.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen

private object FilterDevicesAction4 : () -> Unit {
    override fun invoke() {}
}
