package com.seltenix.asanservice.ui.screen.base.profile.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.SnackbarHost
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel
import com.seltenix.asanservice.ui.theme.appNewUiBackgroundColor

// Top-level profile screen: wires the profile view model, the lifecycle hook, a scrollable
// list, an optional bottom sheet and a snackbar host.
@Composable
fun ProfileScreen(
    model: ProfileFragmentViewModel = hiltViewModel(),
    changeScreen: (destination: String, extras: Map<String, Any>?) -> Unit,
    ) {
    val uiState = model.uiState.collectAsState()

    // The sheet opens fully, with no half-expanded stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    val scope = rememberCoroutineScope()

    WindowInsets.ime.getBottom(LocalDensity.current)

    // Runs on every resume, not just first composition, so the profile is fetched again whenever
    // the screen returns to the foreground. The Unit key keeps recomposition from restarting it,
    // and nothing is undone on pause.
    LifecycleResumeEffect(Unit) {
        model.setInitializeNotification(false)
        model.getUserProfile()
        onPauseOrDispose {}
    }


    Scaffold(
        containerColor = appNewUiBackgroundColor
    ) { paddingValues ->
        Box(
            modifier = Modifier,
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize()
            ) {
                profileListContent(model, changeScreen, uiState)
            }
        }

        if (uiState.value.showBottomSheet) {
            Box(modifier = Modifier) {
                // Dimmed backdrop behind the sheet
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color = Color.Black.copy(alpha = .6f))
                )
                // The sheet's own scrim is transparent because the Box above already dims the
                // background; both would darken it twice.
                ModalBottomSheet(
                    onDismissRequest = {
                        bottomSheetDismiss(model, scope)
                    },
                    sheetState = sheetState,
                    containerColor = Color.White,
                tonalElevation = 4.dp,
                    scrimColor = Color.Transparent
                ) {

                    bottomSheetContent(model, uiState)
                }
            }
        }

        // A z-index of 201 keeps snackbars above the list and the dimmed backdrop drawn earlier in
        // this content.
        Box(modifier = Modifier.fillMaxSize().zIndex(201f)) {
            // Each snackbar is drawn from uiState, not from the message text passed to the host.
            SnackbarHost(
                hostState = model.snackBarHostState,
                modifier = Modifier
                    .align(Alignment.TopCenter),
                snackbar = { snackbarData ->
                    snackbarContent(uiState)
                },
            )
        }
    }

}
