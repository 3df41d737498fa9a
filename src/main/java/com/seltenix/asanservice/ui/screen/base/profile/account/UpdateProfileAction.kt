/*
 * Submits the name and national ID held in the profile UI state to the view model's profile
 * update.
 */
package com.seltenix.asanservice.ui.screen.base.profile.account

import androidx.compose.runtime.State

import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.profile.ProfileUiState

internal class UpdateProfileAction(
    private val viewModel: ProfileFragmentViewModel,
    private val uiState: State<ProfileUiState>
) : () -> Unit {
    override fun invoke() {
        // Both values are read from the state when the action runs. The remaining six arguments
        // are always null.
        viewModel.updateProfile(
            uiState.value.name.value,
            uiState.value.national_id.value,
            null,
            null,
            null,
            null,
            null,
            null
        )
    }
}
