/*
 * Text-change handler for the search field: it stores the new query in the UI state's search
 * holder, then passes it to the view model.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import androidx.compose.runtime.State
import com.seltenix.asanservice.ui.screen.base.profile.users.UserActivityUiState
import com.seltenix.asanservice.ui.screen.base.profile.users.UserActivityViewModel

class SearchChange(
    private val viewModel: UserActivityViewModel,
    private val uiState: State<UserActivityUiState>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        // uiState.value is read on every call, so the write goes to whichever state object is
        // current at that moment.
        uiState.value.searchQuery.value = it
        viewModel.setSearch(it)
    }
}
