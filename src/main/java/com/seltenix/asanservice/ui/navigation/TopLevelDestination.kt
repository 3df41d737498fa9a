/*
 * Lists the top-level destinations, pairing each route string with drawable and string resource
 * ids for its icon and title.
 */
package com.seltenix.asanservice.ui.navigation

import com.seltenix.asanservice.R

/**
 * The fields are var, so changing one constant's route changes it for every caller app-wide.
 */
enum class TopLevelDestination(
    var route: String,
    var icon: Int,
    var title: Int,
) {
    MonitorScreen("MonitorScreen", R.drawable.ref_location, R.string.monitor_tab),
    HistoryScreen("HistoryScreen", R.drawable.ref_history, R.string.history_tab),
    DevicesScreen("DevicesScreen", R.drawable.ref_devices, R.string.devices_tab),
    AccountScreen("AccountScreen", R.drawable.ref_person, R.string.account_tab),
}
