/*
 * String callback that accepts any string and performs no action.
 */
package com.seltenix.asanservice.ui.screen.operations.wallet

internal object IgnoreFilterType : (String) -> Unit {
    override fun invoke(p1: String) = Unit
}
