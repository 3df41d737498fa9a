/*
 * Singleton no-argument callback; invoking it has no effect at all.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

object FilterUsersNoop : () -> Unit {
    override fun invoke() { /* no-op */ }
}
