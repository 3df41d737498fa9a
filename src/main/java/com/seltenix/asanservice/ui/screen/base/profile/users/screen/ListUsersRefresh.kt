/*
 * Links the view model's refresh requests to the paging list, so each emitted action reloads the
 * list and then updates the UI state.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import android.util.Log
import androidx.paging.compose.LazyPagingItems
import com.seltenix.asanservice.data.model.users.UsersData
import com.seltenix.asanservice.ui.screen.base.profile.users.UserActivityViewModel
import kotlinx.coroutines.flow.collectLatest

suspend fun listUsersRefresh(
    viewModel: UserActivityViewModel,
    lazyPagingItems: LazyPagingItems<UsersData>
) {
        // collectLatest cancels a running handler when a newer action arrives, and only the
        // arrival matters, not the action's value. The call suspends while the flow is active.
        viewModel.refreshUiAction.collectLatest { action ->
            lazyPagingItems.refresh()
            // refresh() only asks paging to reload, so this update runs without waiting for the
            // new data.
            viewModel.updatedUiState()
            Log.i("refreshList", "lazyPagingItems.refresh()")
        }
}
