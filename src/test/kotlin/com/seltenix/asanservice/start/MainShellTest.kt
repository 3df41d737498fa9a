/*
 * Checks the main shell's navigation: every bottom-bar tab opens its screen with the bar showing,
 * every routed screen opens with the bar hidden, and the stored hide flag toggles the bar.
 * startMain signs admin in and starts MainActivity. currentRoute and currentScreenHas read the
 * shell's NavHostController. A screen counts as open only when it is the single visible entry and
 * its back stack entry holds the expected view model. Bar visibility is judged by whether the tab
 * titles appear as text.
 */
package com.seltenix.asanservice.start

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.start.MainSupport.currentRoute
import com.seltenix.asanservice.start.MainSupport.currentScreenHas
import com.seltenix.asanservice.start.MainSupport.navigate
import com.seltenix.asanservice.start.MainSupport.startMain
import com.seltenix.asanservice.start.StartSupport.clearStore
import com.seltenix.asanservice.start.StartSupport.click
import com.seltenix.asanservice.start.StartSupport.shows
import com.seltenix.asanservice.start.StartSupport.store
import com.seltenix.asanservice.start.StartSupport.waitUntil
import com.seltenix.asanservice.ui.navigation.ScreenDestination
import com.seltenix.asanservice.ui.navigation.TopLevelDestination
import com.seltenix.asanservice.ui.screen.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** M1: the main shell's bottom bar, its tabs and the routes the screens open. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class MainShellTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = StartSupport.startServer()
        @AfterClass @JvmStatic fun stop() = StartSupport.stopServer()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun fresh() = clearStore()

    /**
     * The bar counts as shown only if every tab title is on screen.
     */
    private fun MainActivity.barShows() = TopLevelDestination.values().all { shows(this, getString(it.title)) }
    // the monitor's device sheet has a tab titled as the devices tab
    private fun MainActivity.barHidden() =
        TopLevelDestination.values().filter { it != TopLevelDestination.DevicesScreen }.none { shows(this, getString(it.title)) }

    @Test
    fun eachTabOpensItsScreen() {
        val main = startMain(compose)
        // The shell opens on the monitor tab, so the first wait needs that screen's view model
        // before any click.
        waitUntil(compose) { main.barShows() && currentScreenHas(main, "MonitorScreenViewMode") }
        // Monitor comes last, so the loop also checks returning to the starting tab.
        for ((tab, viewModel) in listOf(
            TopLevelDestination.HistoryScreen to "HistoryScreenViewModel",
            TopLevelDestination.DevicesScreen to "DevicesFragmentViewModel",
            TopLevelDestination.AccountScreen to "ProfileFragmentViewModel",
            TopLevelDestination.MonitorScreen to "MonitorScreenViewMode",
        )) {
            click(main.window.decorView, main.getString(tab.title))
            // The three checks are polled together because the route, the exit transition and the
            // bar settle at different moments.
            waitUntil(compose) { currentRoute(main) == tab.route && currentScreenHas(main, viewModel) && main.barShows() }
        }
    }

    @Test
    fun everyRouteOpensItsScreenWithoutTheBar() {
        val main = startMain(compose)
        for ((route, viewModel) in listOf(
            ScreenDestination.NotificationsScreen.route to "CommunicationViewModel",
            ScreenDestination.MessagesScreen.route to "CommunicationViewModel",
            ScreenDestination.WalletScreen.route to "WalletViewModel",
            ScreenDestination.CommandsScreen.route to "CommandsViewModel",
            ScreenDestination.AuditsScreen.route to "AuditsViewModel",
            ScreenDestination.SessionsScreen.route to "SessionsViewModel",
            ScreenDestination.RoutingDetailsScreen.route to "ReportsViewModel",
            ScreenDestination.SpeedsScreen.route to "ReportsViewModel",
            ScreenDestination.TripsScreen.route to "ReportsViewModel",
            ScreenDestination.StopsScreens.route to "ReportsViewModel",
            ScreenDestination.AlertsReportsScreen.route to "ReportsViewModel",
            ScreenDestination.AccountScreen.route to "ProfileFragmentViewModel",
            ScreenDestination.SettingsScreen.route to "ProfileFragmentViewModel",
        )) {
            // navigate already waits for the route, which tells apart the screens sharing
            // ReportsViewModel; this wait adds the finished transition and the hidden bar.
            navigate(main, compose, route)
            waitUntil(compose) { currentScreenHas(main, viewModel) && main.barHidden() }
        }
        // The detail screen is opened on top of the users screen, each with its id parameter, and
        // only the last one is checked.
        navigate(main, compose, ScreenDestination.UsersScreen.route, mapOf("userId" to "1"))
        navigate(main, compose, ScreenDestination.UserDetailScreen.route, mapOf("subUserId" to "2"))
        waitUntil(compose) { currentScreenHas(main, "UserActivityViewModel") && main.barHidden() }
    }

    @Test
    fun theStoredHideFlagHidesTheBarOnATab() {
        val main = startMain(compose)
        waitUntil(compose) { main.barShows() }
        // The flag is written straight to the store; the shell must react while staying on the
        // same tab, without any navigation.
        runBlocking { store().setBooleanPreferences(DataStoreController.SHAREDPREF_KEY_BOTTOM_BAR, true) }
        waitUntil(compose) { main.barHidden() }
        runBlocking { store().setBooleanPreferences(DataStoreController.SHAREDPREF_KEY_BOTTOM_BAR, false) }
        waitUntil(compose) { main.barShows() }
    }
}
