/*
 * Wraps a back-click callback in a named function type that forwards each call.
 */
package com.seltenix.asanservice.ui.screen.base.profile.account

internal class BackClickAction(
    private val onBackClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onBackClick()
    }
}
