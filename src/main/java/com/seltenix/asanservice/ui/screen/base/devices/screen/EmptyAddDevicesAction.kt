/*
 * No-argument callback whose invocation performs no work and changes no state.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen

internal object EmptyAddDevicesAction : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing.
    }
}
