/*
 * Input handler that stores each typed sub-user id in the shared UI state's idSubUser rather than
 * in local state.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import com.seltenix.asanservice.ui.screen.base.profile.users.UserActivityUiState

internal class TransferUserIdChanged(private val uiState: UserActivityUiState) : (String) -> Unit {
    override fun invoke(id: String) {
        uiState.idSubUser.value = id
    }
}
