/*
 * Zero-argument callback that does nothing when invoked and returns Unit.
 */
package com.seltenix.asanservice.ui.screen.operations.wallet

internal object NoOpFilterReset : () -> Unit {
    override fun invoke() = Unit
}
