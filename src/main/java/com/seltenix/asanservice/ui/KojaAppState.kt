package com.seltenix.asanservice.ui

import android.os.Trace
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.navOptions
import com.seltenix.asanservice.ui.navigation.TopLevelDestination
import kotlinx.coroutines.CoroutineScope

/**
 * Stable class to hold onto state for the destinations in the various destinations
 * in the Koja app.
 */
@Stable
class KojaAppState(
    val navController: NavHostController,
    val coroutineScope: CoroutineScope,
    val windowSizeClass: WindowSizeClass,
) {
    /**
     * Reading the back stack as state makes callers recompose on every navigation. The value is
     * null until the graph has a current entry.
     */
    val currentDestination: NavDestination?
        @Composable get() = navController
            .currentBackStackEntryAsState().value?.destination

    /**
     * The top level destination that the user is currently on.
     */
    val currentTopLevelDestination: TopLevelDestination?
        @Composable get() = when (currentDestination?.route) {
            // Routes are matched by exact string equality, so any route not listed here, including
            // one with arguments appended, yields null.
            TopLevelDestination.MonitorScreen.route -> TopLevelDestination.MonitorScreen
            TopLevelDestination.HistoryScreen.route -> TopLevelDestination.HistoryScreen
            TopLevelDestination.DevicesScreen.route -> TopLevelDestination.DevicesScreen
            TopLevelDestination.AccountScreen.route -> TopLevelDestination.AccountScreen
            else -> null
        }

    /**
     * Only Compact width shows the bottom bar. Medium and Expanded widths fall through to the
     * navigation rail.
     */
    val shouldShowBottomBar: Boolean
        get() = windowSizeClass.widthSizeClass == WindowWidthSizeClass.Compact

    /**
     * Always the inverse of shouldShowBottomBar, so exactly one of the two is shown.
     */
    val shouldShowNavRail: Boolean
        get() = !shouldShowBottomBar

    /**
     * UI logic for navigating to a top level destination in the app. Top level destinations have
     * only one copy of the destination of the back stack, and save and restore state whenever you
     * navigate to and from it.
     * @param topLevelDestination: The destination the app needs to navigate to.
     */
    fun navigateToTopLevelDestination(topLevelDestination: TopLevelDestination) {
        // Every beginSection needs a matching endSection on the same thread, which the finally
        // block guarantees even if navigate throws.
        Trace.beginSection("Navigation: ${topLevelDestination.name}")
        try {
            val topLevelNavOptions = navOptions {
                // Pop up to the start destination of the graph to
                // avoid building up a large stack of destinations
                // on the back stack as users select items
                popUpTo(navController.graph.findStartDestination().id) {
                    // Saves the state of the popped destinations so that restoreState can bring it
                    // back when that tab is selected again.
                    saveState = true
                }
                // Avoid multiple copies of the same destination when
                // reselecting the same item
                launchSingleTop = true
                // Restore state when reselecting a previously selected item
                restoreState = true
            }

            when (topLevelDestination) {
                TopLevelDestination.MonitorScreen -> navController.navigate(TopLevelDestination.MonitorScreen.route, topLevelNavOptions)
                TopLevelDestination.HistoryScreen -> navController.navigate(TopLevelDestination.HistoryScreen.route, topLevelNavOptions)
                TopLevelDestination.DevicesScreen -> navController.navigate(TopLevelDestination.DevicesScreen.route, topLevelNavOptions)
                TopLevelDestination.AccountScreen -> navController.navigate(TopLevelDestination.AccountScreen.route, topLevelNavOptions)
                else -> {}
            }
        } finally {
            Trace.endSection()
        }
    }
}
