/*
 * A single shared callback object that ignores its invocation and does nothing.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

internal object NoOp6Action : () -> Unit {
    override fun invoke() {}
}
