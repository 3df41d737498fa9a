package com.seltenix.asanservice.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.seltenix.asanservice.ui.screen.base.history.HistoryScreen
import com.seltenix.asanservice.ui.screen.base.profile.users.screen.UserDetailScreen

/**
 * Ignores the back stack entry, so HistoryScreen gets no arguments from the route.
 */
@Suppress("ktlint:standard:function-naming")
internal val lambda1: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { _: NavBackStackEntry ->
        HistoryScreen()
    }

/**
 * Ignores the back stack entry, so UserDetailScreen is built without reading any route arguments.
 */
@Suppress("ktlint:standard:function-naming")
internal val lambda2: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { _: NavBackStackEntry ->
        UserDetailScreen()
    }
