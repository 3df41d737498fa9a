/*
 * Gates the settings screen behind a user-name check: invoking it either shows an access-denied
 * snackbar or asks the supplied changeScreen callback to open the settings route.
 */
package com.seltenix.asanservice.ui.screen.base.profile.screen

import android.content.Context
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.navigation.ScreenDestination
import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.profile.ProfileUiState

internal class ReportSettingsAction(
    private val uiState: ProfileUiState,
    private val viewModel: ProfileFragmentViewModel,
    private val context: Context,
    private val changeScreen: (String,Map<String,Any>?) -> Unit
) : () -> Unit {
    override fun invoke() {
        // The name is read from uiState at each invocation, so only an exact match on "koja" at
        // that moment blocks navigation.
        if (uiState.userName.value == "koja") {
            viewModel.showSnackBar("-1", context.resources.getString(R.string.access_denied))
        } else {
            changeScreen(
                ScreenDestination.SettingsScreen.route,
                null
            )
        }
    }
}
