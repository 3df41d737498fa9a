/*
 * Builds the app's Compose navigation graph and turns string navigation requests from screens into
 * calls on one shared controller. KojaNavHost registers each screen under a route from
 * TopLevelDestination or ScreenDestination and starts at the monitor route. The top-level screens
 * and the users list get appChangeScreen as their navigation callback, while the other screens
 * only pop the back stack. appChangeScreen matches the requested string against the known routes
 * and builds argument routes for the two user screens from a parameter map. The popUpTo extension
 * navigates while saving state of screens cleared back to the start destination.
 */
package com.seltenix.asanservice.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.seltenix.asanservice.ui.screen.base.devices.screen.DevicesScreen
import com.seltenix.asanservice.ui.screen.base.monitor.MonitorScreen
import com.seltenix.asanservice.ui.screen.base.profile.account.AccountScreen
import com.seltenix.asanservice.ui.screen.base.profile.screen.ProfileScreen
import com.seltenix.asanservice.ui.screen.base.profile.settings.SettingsScreen
import com.seltenix.asanservice.ui.screen.base.profile.users.screen.UserDetailScreen
import com.seltenix.asanservice.ui.screen.base.profile.users.screen.UsersScreen
import com.seltenix.asanservice.ui.screen.communication.screen.CommunicationsHeaderScreen
import com.seltenix.asanservice.ui.screen.operations.audits.AuditsScreen
import com.seltenix.asanservice.ui.screen.operations.commands.CommandsScreen
import com.seltenix.asanservice.ui.screen.operations.sessions.SessionsScreen
import com.seltenix.asanservice.ui.screen.operations.wallet.WalletScreen
import com.seltenix.asanservice.ui.screen.reports.screen.RoutingDetailsScreen
import com.seltenix.asanservice.ui.screen.reports.screen.SpeedsScreen
import com.seltenix.asanservice.ui.screen.reports.screen.StopsScreens
import com.seltenix.asanservice.ui.screen.reports.screen.TripsScreen

@Composable
fun KojaNavHost(
    navController: NavHostController
) {
    // Each route string passed to composable must also be one that appChangeScreen produces, or
    // navigate targets a destination this graph does not contain.
    NavHost(
        navController = navController,
        startDestination = TopLevelDestination.MonitorScreen.route
    ) {

        composable(TopLevelDestination.MonitorScreen.route) {
            // An empty map is passed here, so requests from this screen can never reach the users
            // or user detail routes, which need keys in the map.
            MonitorScreen(changeScreen = { value ->
                appChangeScreen(navController, value, emptyMap())
            })
        }
        composable(TopLevelDestination.HistoryScreen.route, content = historyScreenContent)
        composable(TopLevelDestination.DevicesScreen.route) {
            DevicesScreen(onNavigate = { value ->
                appChangeScreen(navController, value, emptyMap())
            })
        }

        composable(TopLevelDestination.AccountScreen.route) {
            // ProfileScreen forwards its own map, so it can open the users and user detail screens
            // that need an id.
            ProfileScreen(onNavigate = { type, map ->
                appChangeScreen(navController, type, map)
            })
        }

        composable(ScreenDestination.NotificationsScreen.route) {
            // One composable serves both notifications and messages; the route argument tells it
            // which list to show.
            CommunicationsHeaderScreen(
                route = ScreenDestination.NotificationsScreen.route,
                onBack = {
                    navController.popBackStack()
                }
            )
        }
        composable(ScreenDestination.MessagesScreen.route) {
            CommunicationsHeaderScreen(
                route = ScreenDestination.MessagesScreen.route,
                onBack = {
                    navController.popBackStack()
                }
            )
        }


        composable(ScreenDestination.WalletScreen.route) {
            WalletScreen(onBack = {
                navController.popBackStack()
            })
        }
        composable(ScreenDestination.CommandsScreen.route) {
            CommandsScreen(onBack = {
                navController.popBackStack()
            })
        }
        composable(ScreenDestination.AuditsScreen.route) {
            AuditsScreen(onBack = {
                navController.popBackStack()
            })
        }
        composable(ScreenDestination.SessionsScreen.route) {
            SessionsScreen(onBack = {
                navController.popBackStack()
            })
        }

        // RoutingDetailsScreen is reused for the alerts report below; pageType, set to the
        // screen's own route, picks the content.
        composable(ScreenDestination.RoutingDetailsScreen.route) {
            RoutingDetailsScreen(
                pageType = ScreenDestination.RoutingDetailsScreen.route,
                onBackClick = {
                    navController.popBackStack()
                }
            )
        }
        // The alerts report is the routing details' paged screen with its own list.
        composable(ScreenDestination.AlertsReportsScreen.route) {
            RoutingDetailsScreen(
                pageType = ScreenDestination.AlertsReportsScreen.route,
                onBackClick = {
                    navController.popBackStack()
                }
            )
        }
        // Like the other report screens, SpeedsScreen receives its own route as pageType.
        composable(ScreenDestination.SpeedsScreen.route) {
            SpeedsScreen(
                pageType = ScreenDestination.SpeedsScreen.route,
                onBackClick = {
                    navController.popBackStack()
                }
            )
        }
        composable(ScreenDestination.TripsScreen.route) {
            TripsScreen(
                pageType = ScreenDestination.TripsScreen.route,
                onBackClick = {
                    navController.popBackStack()
                }
            )
        }
        composable(ScreenDestination.StopsScreens.route) {
            StopsScreens(
                pageType = ScreenDestination.StopsScreens.route,
                onBackClick = {
                    navController.popBackStack()
                }
            )
        }


        composable(
            ScreenDestination.UsersScreen.route,
            arguments = ScreenDestination.UsersScreen.navArguments
        ) { backStackEntry ->
            val arguments = backStackEntry.arguments
            // getString returns null when the argument is absent, and Kotlin's toString on a null
            // value gives the text "null", which is then passed on as the id.
            val userId = arguments?.getString("userId")
            UsersScreen(
                userId = userId.toString(),
                onNavigate = { type, map ->
                    appChangeScreen(navController, type, map)
                }, onBack = {
                    navController.popBackStack()
                }
            )
        }
        composable(
            ScreenDestination.UserDetailScreen.route,
            arguments = ScreenDestination.UserDetailScreen.navArguments
        ) { entry ->
            val arguments = entry.arguments
            // The empty-string fallback makes this value non-null, so the toString call below
            // returns it unchanged.
            val subUserId = arguments?.getString("subUserId") ?: ""
            UserDetailScreen(
                subUserId.toString(),
                onBack = {
                    navController.popBackStack()
                }
            )
        }

        composable(ScreenDestination.AccountScreen.route) {
            AccountScreen(onBack = {
                navController.popBackStack()
            })
        }

        composable(ScreenDestination.SettingsScreen.route) {
            SettingsScreen(onBack = {
                navController.popBackStack()
            })
        }



    }
}


/**
 * The checks are separate ifs rather than an else chain, so every branch whose route equals type
 * calls navigate, and a type matching no route does nothing. The parameter map is read only for
 * the two user routes. Each call is a plain navigate that pushes onto the back stack.
 */
fun appChangeScreen(
    navController: NavController, type: String, parameter: Map<String, Any>?
) {
    // String equals is an exact, case-sensitive comparison, so type must match the route text
    // exactly.
    if (type.equals(ScreenDestination.NotificationsScreen.route)) {
        navController.navigate(ScreenDestination.NotificationsScreen.route)
    }
    if (type.equals(ScreenDestination.MessagesScreen.route)) {
        navController.navigate(ScreenDestination.MessagesScreen.route)
    }

    // Top-level routes are pushed here without the save and restore options of the popUpTo
    // extension, so an earlier copy of the screen stays below on the back stack.
    if (type.equals(TopLevelDestination.DevicesScreen.route)) {
        navController.navigate(TopLevelDestination.DevicesScreen.route)
    }
    if (type.equals(TopLevelDestination.HistoryScreen.route)) {
        navController.navigate(TopLevelDestination.HistoryScreen.route)
    }

    if (type.equals(ScreenDestination.WalletScreen.route)) {
        navController.navigate(ScreenDestination.WalletScreen.route)
    }
    if (type.equals(ScreenDestination.CommandsScreen.route)) {
        navController.navigate(ScreenDestination.CommandsScreen.route)
    }
    if (type.equals(ScreenDestination.AuditsScreen.route)) {
        navController.navigate(ScreenDestination.AuditsScreen.route)
    }
    if (type.equals(ScreenDestination.SessionsScreen.route)) {
        navController.navigate(ScreenDestination.SessionsScreen.route)
    }

    if (type.equals(ScreenDestination.RoutingDetailsScreen.route)) {
        navController.navigate(ScreenDestination.RoutingDetailsScreen.route)
    }
    if (type.equals(ScreenDestination.AlertsReportsScreen.route)) {
        navController.navigate(ScreenDestination.AlertsReportsScreen.route)
    }
    if (type.equals(ScreenDestination.SpeedsScreen.route)) {
        navController.navigate(ScreenDestination.SpeedsScreen.route)
    }
    if (type.equals(ScreenDestination.TripsScreen.route)) {
        navController.navigate(ScreenDestination.TripsScreen.route)
    }
    if (type.equals(ScreenDestination.StopsScreens.route)) {
        navController.navigate(ScreenDestination.StopsScreens.route)
    }

    if (type.equals(ScreenDestination.AccountScreen.route)) {
        navController.navigate(ScreenDestination.AccountScreen.route)
    }
    if (type.equals(ScreenDestination.SettingsScreen.route)) {
        navController.navigate(ScreenDestination.SettingsScreen.route)
    }

    // Navigation to the users screen happens only when the map is non-null, non-empty and has a
    // userId key; a missing map or key means no navigation at all.
    if ((type.equals(ScreenDestination.UsersScreen.route)) && (parameter != null) && (parameter.isNotEmpty()) && (parameter.containsKey(
            "userId"
        ))
    ) {
        // The value is Any?, so toString is applied to whatever was stored: for a map of userId to
        // 42, createRoute receives "42", and a stored null becomes "null".
        val userId = parameter["userId"]
        navController.navigate(ScreenDestination.UsersScreen.createRoute(userId.toString()))
    }
    // The same guard applies for the detail screen, keyed on subUserId instead.
    if ((type.equals(ScreenDestination.UserDetailScreen.route)) && (parameter != null) && (parameter.isNotEmpty()) && (parameter.containsKey(
            "subUserId"
        ))
    ) {
        val subUserId = parameter["subUserId"]
        navController.navigate(ScreenDestination.UserDetailScreen.createRoute(subUserId.toString()))
    }
}


/**
 * Inside the options lambda, the plain popUpTo call resolves to the builder's own popUpTo, and
 * this@popUpTo refers to the NavController receiver, whose graph gives the start destination.
 */
fun NavController.popUpTo(destination: String) {
    this.navigate(destination) {
        // Pops every entry above the graph's start destination, which itself stays, and saveState
        // keeps the state of the popped entries so it can be restored later.
        popUpTo(this@popUpTo.graph.findStartDestination().id) {
            saveState = true
        }
        // restoreState brings back any state saved earlier for the destination being opened
        // instead of creating it fresh.
        restoreState = true

    }
}
