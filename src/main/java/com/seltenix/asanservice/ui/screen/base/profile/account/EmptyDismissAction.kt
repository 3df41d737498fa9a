/*
 * A shared no-op callback for places that require a dismiss action but need nothing to happen.
 */
package com.seltenix.asanservice.ui.screen.base.profile.account

internal object EmptyDismissAction : () -> Unit {
    override fun invoke() {}
}
