package com.seltenix.asanservice.ui.screen.base.profile.screen

import com.seltenix.asanservice.ui.navigation.ScreenDestination

/**
 * Opens the alerts report screen; no arguments are passed, so the map is always null.
 */
internal class ProfileAccountingAlertsReports(
    private val changeScreen: (
        route: String,
        hashMap: Map<String, Any>?
    ) -> Unit
) : () -> Unit {
    override fun invoke() {
        changeScreen(
            ScreenDestination.AlertsReportsScreen.route,
            null
        )
    }
}
