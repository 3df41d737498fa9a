/*
 * Builds a KojaAppState during composition, using a remembered coroutine scope and navigation
 * controller unless the caller passes its own.
 */
package com.seltenix.asanservice.ui

import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.CoroutineScope

/**
 * Remembers and creates an instance of [KojaAppState]
 */
@Composable
fun rememberKojaAppState(
    windowSizeClass: WindowSizeClass,
    scope: CoroutineScope = rememberCoroutineScope(),
    navController: NavHostController = rememberNavController(),
): KojaAppState {
    // The state is keyed only on navController and scope, so a later windowSizeClass change keeps
    // the old instance and its first captured windowSizeClass.
    return remember(navController, scope) {
        KojaAppState(
            navController = navController,
            coroutineScope = scope,
            windowSizeClass = windowSizeClass,
        )
    }
}
