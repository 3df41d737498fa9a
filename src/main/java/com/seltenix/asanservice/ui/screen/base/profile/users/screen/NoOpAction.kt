/*
 * Shared empty no-argument callback, for places that need an action that does nothing.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

object NoOpAction : Function0<Unit> {
    override fun invoke() {}
}
