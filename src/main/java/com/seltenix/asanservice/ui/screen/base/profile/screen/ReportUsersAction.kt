/*
 * Navigates to the users screen, passing the loaded profile's id as the "userId" route argument.
 */
package com.seltenix.asanservice.ui.screen.base.profile.screen

import com.seltenix.asanservice.ui.navigation.ScreenDestination
import com.seltenix.asanservice.ui.screen.base.profile.ProfileUiState

internal class ReportUsersAction(
    private val changeScreen: (String, Map<String, Any>?) -> Unit,
    private val uiState: ProfileUiState
) : () -> Unit {
    override fun invoke() {
        // If profileResult is null, the safe call yields null and toString() turns it into the
        // text "null".
        changeScreen(
            ScreenDestination.UsersScreen.route,
            mapOf("userId" to uiState.profileResult?.id.toString())
        )
    }
}
