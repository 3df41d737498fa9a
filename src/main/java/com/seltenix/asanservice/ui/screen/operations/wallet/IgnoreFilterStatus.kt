/*
 * String callback whose invoke discards the given string and returns Unit.
 */
package com.seltenix.asanservice.ui.screen.operations.wallet

internal object IgnoreFilterStatus : (String) -> Unit {
    override fun invoke(p1: String) = Unit
}
