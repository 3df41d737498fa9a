/*
 * Holds two composable lambdas that a navigation host can use as destination content. Each lambda
 * runs in AnimatedContentScope and takes the back stack entry: one draws the history screen, and
 * the other draws the user detail screen with its argument and back action.
 */
package com.seltenix.asanservice.ui.navigation

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.seltenix.asanservice.ui.screen.base.history.HistoryScreen
import com.seltenix.asanservice.ui.screen.base.profile.users.screen.UserDetailScreen

/**
 * The entry is ignored, so HistoryScreen gets no route arguments and renders the same content
 * whatever the entry holds.
 */
@Suppress("ktlint:standard:function-naming")
internal val historyScreenContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { _: NavBackStackEntry ->
        HistoryScreen()
    }

/**
 * UserDetailScreen with the entry's subUserId (empty when absent); back goes through the
 * activity's back dispatcher, which pops the NavHost's back stack.
 */
@Suppress("ktlint:standard:function-naming")
internal val userDetailScreenContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry: NavBackStackEntry ->
        val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        UserDetailScreen(entry.arguments?.getString("subUserId") ?: "", onBack = { dispatcher?.onBackPressed() })
    }
