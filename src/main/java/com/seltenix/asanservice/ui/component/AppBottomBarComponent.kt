/*
 * Draws the bottom navigation bar from the TopLevelDestination entries. It reads the current route
 * from the nav controller's back stack state, so the highlight follows every navigation, including
 * navigation started elsewhere. A press on an unselected tab calls the navController's popUpTo
 * extension with that tab's route and then reports the route.
 */
package com.seltenix.asanservice.ui.component

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.seltenix.asanservice.ui.navigation.TopLevelDestination
import com.seltenix.asanservice.ui.navigation.popUpTo
import com.seltenix.asanservice.ui.theme.AppNewUiIconColor
import com.seltenix.asanservice.ui.theme.AppNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.iranSans

/**
 * The bottom bar of the four tabs (TopLevelDestination). A tab is selected while its route is the
 * current one; pressing another tab switches to it and hands its route to onNavigated.
 */
@Composable
fun AppBottomBarComponent(
    navController: NavHostController,
    onNavigated: (String) -> Unit,
    showSnackBar: () -> Unit,
) {
    // Observing the back stack entry as state recomposes the bar whenever the destination changes.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // This is null until the graph has a destination; while it is null, no tab matches and none is
    // selected.
    val currentRoute = navBackStackEntry?.destination?.route
    NavigationBar(containerColor = Color.White) {
        // There is one item per enum entry, shown in declaration order.
        TopLevelDestination.values().forEach { destination ->
            NavigationBarItem(
                selected = currentRoute == destination.route,
                onClick = {
                    if (currentRoute != destination.route) {
                        // Pressing the tab that is already selected does nothing, so it is not
                        // reopened. Otherwise navigation happens first, then onNavigated receives
                        // the same route string.
                        navController.popUpTo(destination.route)
                        onNavigated(destination.route)
                    }
                },
                icon = { Icon(painter = painterResource(destination.icon), contentDescription = null) },
                label = { Text(text = stringResource(destination.title), fontFamily = iranSans, fontSize = 11.sp) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = AppNewUiPrimaryColor,
                    selectedTextColor = AppNewUiPrimaryColor,
                    unselectedIconColor = AppNewUiIconColor,
                    unselectedTextColor = AppNewUiIconColor,
                ),
            )
        }
    }
}
