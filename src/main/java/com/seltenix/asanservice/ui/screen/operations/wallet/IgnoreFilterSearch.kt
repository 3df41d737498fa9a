/*
 * String callback that ignores its argument and has no side effect.
 */
package com.seltenix.asanservice.ui.screen.operations.wallet

internal object IgnoreFilterSearch : (String) -> Unit {
    override fun invoke(p1: String) = Unit
}
