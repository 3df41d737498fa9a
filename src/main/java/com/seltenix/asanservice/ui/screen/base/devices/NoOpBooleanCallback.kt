/*
 * A (Boolean) -> Unit that discards its argument, fitting the callBack parameter of
 * EditDevicesCollector when the result is not needed.
 */
package com.seltenix.asanservice.ui.screen.base.devices

internal object NoOpBooleanCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Intentionally empty.
    }
}
