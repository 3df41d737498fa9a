/*
 * Turns a three-argument item callback into a no-argument click handler that passes the stored
 * collapsed flag and two empty strings.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

class ListDevicesConfigurationsClick(
    private val onItemClick: (Boolean, String, String) -> Unit,
    private val collapsed: Boolean
) : Function0<Unit> {
    override fun invoke() {
        onItemClick.invoke(collapsed, "", "")
    }
}
