/*
 * Adapts the profile top bar for use as a lazy-list item. Calling it inside a LazyItemScope draws
 * TopBar with the view model, the current state value and the navigation callback.
 */
package com.seltenix.asanservice.ui.screen.base.profile.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.profile.ProfileUiState

internal class ProfileTopBarItem(
    private val viewModel: ProfileFragmentViewModel,
    private val changeScreen: (
        route: String,
        hashMap: Map<String, Any>?
    ) -> Unit,
    private val uiState: State<ProfileUiState>
) {

    @Composable
    operator fun invoke(
        item: LazyItemScope
    ) {
        // Reading uiState.value here recomposes the top bar whenever the profile state changes.
        TopBar(
            viewModel,
            uiState.value,
            changeScreen
        )
    }
}
