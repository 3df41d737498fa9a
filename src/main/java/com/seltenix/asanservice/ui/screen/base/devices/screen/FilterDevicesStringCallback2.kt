/*
 * A private singleton String callback that ignores its argument and does nothing.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen

private object FilterDevicesStringCallback2 : (String) -> Unit {
    override fun invoke(it: String) {}
}
