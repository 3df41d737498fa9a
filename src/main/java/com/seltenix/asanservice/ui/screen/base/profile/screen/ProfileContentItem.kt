/*
 * Renders the profile body as a top-start column of sections: accounting, report, an optional
 * users section and useful items. Each section gets the same view model, the current UI state and
 * the navigation callback. Reading uiState.value during composition subscribes this block to that
 * state, so profile changes recompose the sections.
 */
package com.seltenix.asanservice.ui.screen.base.profile.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.data.local.AppList
import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.profile.ProfileUiState

internal class ProfileContentItem(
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
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Accounting(
                    viewModel,
                    uiState.value,
                    changeScreen
                )
                // A fixed 15 dp gap separates only the accounting and report sections; no spacer
                // follows the later sections.
                Spacer(modifier = Modifier.height(15.dp))
                Report(
                    viewModel,
                    uiState.value,
                    changeScreen
                )
                val activityContext = LocalContext.current

                // Roles come from AppList as a map keyed by role identifier, resolved with the
                // composition's local context.
                val rolesList = AppList.roles(activityContext)
                // Keeps only the entries whose key equals the profile's role. If profileResult is
                // null or its role matches no key, the result is empty.
                val currentRole = rolesList.filter { role ->
                    role.key == uiState.value.profileResult?.role
                }

                // The users section is hidden for end users.
                if (currentRole.keys.firstOrNull() != "end_user") {
                    // An empty match makes keys.firstOrNull() null, which is not "end_user", so
                    // Users is drawn whenever the role is unknown or not yet loaded.
                    Users(
                        viewModel,
                        uiState.value,
                        changeScreen
                    )
                }

                Usefully(
                    viewModel,
                    uiState.value,
                    changeScreen
                )
            }
        }
    }
}
