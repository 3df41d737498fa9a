/*
 * Singleton callback that does nothing, for slots where a () -> Unit is required.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

internal object TransferUserNoop : () -> Unit {
    override fun invoke() = Unit
}
