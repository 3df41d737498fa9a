/*
 * Provides a shared no-argument callback that does nothing when invoked.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

object AddUsersEmptyAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
