/*
 * Adapter that wraps a back callback as a no-argument function object and calls it unchanged.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

class TopBarBackClick(
    private val onBackClick: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onBackClick.invoke()
    }
}
