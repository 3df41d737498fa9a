/*
 * String callback that accepts any value, even empty, and does nothing.
 */
package com.seltenix.asanservice.ui.screen.operations.wallet

internal object IgnoreFilterInput : (String) -> Unit {
    override fun invoke(p1: String) = Unit
}
