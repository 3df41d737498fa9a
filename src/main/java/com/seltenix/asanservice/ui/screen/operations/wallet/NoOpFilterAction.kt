/*
 * Zero-argument callback whose invoke returns Unit without any side effect.
 */
package com.seltenix.asanservice.ui.screen.operations.wallet

internal object NoOpFilterAction : () -> Unit {
    override fun invoke() = Unit
}
