/*
 * Wraps a close callback as a no-argument click handler that only forwards the call.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

class MobileNumberCloseClick(
    private val closeClick: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        closeClick.invoke()
    }
}
