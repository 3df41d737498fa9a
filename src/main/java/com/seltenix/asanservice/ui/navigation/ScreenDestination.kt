/*
 * Each object pairs a route pattern with the nav arguments it declares. Plain screens declare
 * none, while the two patterns with a placeholder each declare one string argument and build their
 * concrete route through createRoute.
 */
package com.seltenix.asanservice.ui.navigation

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument

/**
 * The routes of the screens opened on top of the four tabs (TopLevelDestination). A route is also
 * the type the screens hand to appChangeScreen and the screen type some screens read.
 */
sealed class ScreenDestination(val route: String, val navArguments: List<NamedNavArgument> = emptyList()) {

    data object NotificationsScreen : ScreenDestination("notifications")
    data object MessagesScreen : ScreenDestination("messages")

    data object WalletScreen : ScreenDestination("wallet")
    data object CommandsScreen : ScreenDestination("commands")
    data object AuditsScreen : ScreenDestination("audits")
    data object SessionsScreen : ScreenDestination("sessions")

    data object RoutingDetailsScreen : ScreenDestination("routing_details")
    data object SpeedsScreen : ScreenDestination("speeds")
    data object TripsScreen : ScreenDestination("trips")
    data object StopsScreens : ScreenDestination("stops")
    data object AlertsReportsScreen : ScreenDestination("alerts_reports")

    data object AccountScreen : ScreenDestination("account")
    data object SettingsScreen : ScreenDestination("settings")

    data object UsersScreen : ScreenDestination(
        "users/{userId}",
        listOf(navArgument("userId") { type = NavType.StringType })
    ) {
        // createRoute fills the {userId} placeholder, so createRoute("42") gives "users/42". The
        // name in the pattern and in navArgument must stay the same, or the argument is not found.
        fun createRoute(userId: String) = "users/$userId"
    }

    data object UserDetailScreen : ScreenDestination(
        "user_detail/{subUserId}",
        listOf(navArgument("subUserId") { type = NavType.StringType })
    ) {
        // Same scheme as UsersScreen: createRoute("7") gives "user_detail/7" for the {subUserId}
        // argument.
        fun createRoute(subUserId: String) = "user_detail/$subUserId"
    }
}
