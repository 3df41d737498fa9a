/*
 * Renders a device renewal screen in Compose, driven by a shared DevicesOptionViewModel. The
 * screen passes the device and type into that view model and collects its UI state. It draws a
 * lazy list with an action row pinned to the bottom and a snackbar host on top. A modal bottom
 * sheet, shown while the state's showBottomSheet flag is true, is composed next to the scaffold
 * and is asked to close whenever the screen pauses or leaves composition. The list, the buttons,
 * the sheet and both snackbar hosts all use the same view model, so they read and change one
 * shared state.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import android.app.Activity
import android.util.Log
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel
import com.seltenix.asanservice.ui.theme.appNewUiIconColor2
import com.seltenix.asanservice.utils.keyboard.keyboardAsState

@Composable
fun RenewDeviceScreen(
    devicesViewModel: DevicesFragmentViewModel? = null,
    viewModel: DevicesOptionViewModel = viewModel(),
    deviceModel: DevicesData?,
    type: String,
    onBackClick: () -> Unit = {}
) {

    val pressDispatcher = LocalOnBackPressedDispatcherOwner.current
    val onBackPressedDispatcher = pressDispatcher?.onBackPressedDispatcher


    val context = LocalContext.current

    // The raw State holder is kept so it can be handed to RenewDeviceLazyContent, while the
    // delegated state gives direct reads of the current value here.
    val stateHolder = viewModel.uiState.collectAsState()
    val state by stateHolder

    // This call sits in the composable body, so it runs on every recomposition with the current
    // deviceModel and type, not only the first time the screen is composed.
    viewModel.initializeViewModel(deviceModel, type)

    // Keyed on Unit, the effect is set up once and runs again on each resume; the pause-or-dispose
    // block hides the sheet on every pause and when the screen leaves composition.
    LifecycleResumeEffect(Unit) {

        Log.i("SADGSADCXZBNCASGHDSAD", "REF")

        onPauseOrDispose {
            // Null is the same argument the sheet's own dismiss handler passes to
            // toggleBottomSheet.
            viewModel.toggleBottomSheet(null)
        }
    }


    // The sheet is composed alongside the Scaffold rather than inside it, and reads the same
    // collected state as the list.
    BottomSheet(
        model = viewModel,
        state = state,
        data = deviceModel
    )

    Scaffold(
        containerColor = Color.Transparent
    ) { paddingValues ->

        Box(
            modifier = Modifier
        ) {

            // The lazy content receives the State holder rather than a snapshot, so its items can
            // read the latest state when they compose.
            LazyColumn(content = RenewDeviceLazyContent(stateHolder, viewModel))


            // This full-size box aligned to BottomCenter keeps the action row at the bottom edge,
            // drawn over the list.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.BottomCenter // Position at bottom center

            ) {

                // Content with forced "en" layout direction
                CompositionLocalProvider(
                    AppDirection.appDirectionLayoutProperty("en")
                ) {
                    // ActionButtonsRow returns a composable lambda that is invoked right here,
                    // inside the provider, so the forced "en" layout direction applies to the
                    // buttons.
                    ActionButtonsRow(onBackClick, devicesViewModel, deviceModel, viewModel).invoke()
                }


            }


            // Declared last in the Box, this host draws above both the list and the action row.
            SnackbarHost(
                hostState = viewModel.snackBarHostState,
                modifier = Modifier.align(Alignment.BottomCenter),
                snackbar = { snackbarData ->
                    Snackbar(snackbarData = snackbarData)
                }
            )


        }
    }
}


@Composable
private fun TopBar(
    title: String,
    balance: String,
    model: DevicesFragmentViewModel
) {

    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    val activity = context as? Activity



    Box(
        modifier = Modifier
            .fillMaxWidth()
            .run { this },
    ) {
        // With SpaceBetween and only one child, the inner row stays at the start edge.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {


            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .fillMaxHeight(),
            ) {

                Icon(
                    painter = painterResource(R.drawable.ref_renew),
                    contentDescription = "ArrowBack",
                    modifier = Modifier
                        .size(25.dp),
                    tint = appNewUiIconColor2
                )

                Spacer(modifier = Modifier.width(5.dp))





                Text(
                    text = stringResource(id = R.string.renew),
                    style = MaterialTheme.typography.titleSmall.copy(
                        color = Color.Gray,
                        fontWeight = FontWeight.Bold,
                    ),
                )


            }
        }
    }
}



@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BottomSheet(
    model: DevicesOptionViewModel,
    state: DevicesOptionUiState,
    data: DevicesData?
) {
    // Skipping the partially expanded state makes the sheet open straight to full height instead
    // of stopping halfway.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)


    // The sheet exists in composition only while this flag is true. Dismiss requests, such as a
    // swipe or a scrim tap, go back to the view model and do not hide the sheet locally, so the
    // flag stays the one place that controls visibility.
    if (state.showBottomSheet.value) {
        ModalBottomSheet(
            onDismissRequest = {
                // Toggle off the visibility by calling ViewModel.

                model.toggleBottomSheet(null)
            },
            sheetState = sheetState,
            containerColor = Color.White,
            tonalElevation = 4.dp,
        ) {

            val keyState by keyboardAsState()

            val config = LocalConfiguration.current
            val halfScreenHeight = config.screenHeightDp.dp / 2


            Box(
                modifier = Modifier.wrapContentHeight()
            ) {


                // Bottom sheet content
                BottomSheetDevicesOptionScreen(
                    viewModel = model,
                    uiState = state,
                    data = data
                )

                // A second host bound to the same snackBarHostState is placed inside the sheet, so
                // messages appear at the bottom of the sheet while it covers the screen.
                SnackbarHost(
                    hostState = model.snackBarHostState,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    snackbar = { snackbarData ->
                        Snackbar(snackbarData = snackbarData)
                    }
                )

            }
        }
    }
}
