/*
 * Wraps a back callback as a function, and invoking it calls that callback.
 */
package com.seltenix.asanservice.ui.screen.base.profile.settings

private class TopBarBackAction(private val onBackClick: () -> Unit) : () -> Unit {
    override fun invoke() = onBackClick()
}
