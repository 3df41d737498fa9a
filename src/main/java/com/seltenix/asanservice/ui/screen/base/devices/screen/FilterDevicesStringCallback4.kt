/*
 * A private singleton String callback that ignores its argument and does nothing.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen

private object FilterDevicesStringCallback4 : (String) -> Unit {
    override fun invoke(it: String) {}
}
