/*
 * Zero-argument callback with an empty invoke that only returns Unit.
 */
package com.seltenix.asanservice.ui.screen.operations.wallet

internal object NoOpTransferAction : () -> Unit {
    override fun invoke() = Unit
}
