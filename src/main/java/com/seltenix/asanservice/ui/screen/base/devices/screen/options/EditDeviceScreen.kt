/*
 * Builds the device edit screen by collecting the option view model's UI state and handing the
 * device and type to initializeViewModel before laying anything out. Inside one Box it stacks
 * three layers: a lazy list built from that state, a bottom-pinned row of buttons that receives
 * both view models, and a snackbar host. The snackbar host comes last, so it is drawn over the
 * list and the buttons.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.SnackbarHost
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.collectAsState
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel

/**
 * devicesViewModel may be null and is only passed on to the button row; viewModel defaults to the
 * instance viewModel() returns for the current owner.
 */
@Composable
fun EditDeviceScreen(
    devicesViewModel: DevicesFragmentViewModel? = null,
    viewModel: DevicesOptionViewModel = viewModel(),
    deviceModel: DevicesData?,
    type: String
) {
    val context = LocalContext.current
    // Every new uiState value recomposes the parts that read it; initializeViewModel below runs
    // on each recomposition of this screen.
    val stateHolder = viewModel.uiState.collectAsState()
    Log.i("DEVICESOPTIONVIEWMODEL","EditDeviceScreen")
    viewModel.initializeViewModel(deviceModel,type)
    Scaffold(
        containerColor = Color.White,
    ) { paddingValues ->
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // EditDeviceListContent receives the State holder itself rather than its value, so the
            // state is read inside the list scope.
            LazyColumn(
                modifier = Modifier.padding(horizontal = 10.dp),
                content = EditDeviceListContent(stateHolder)
            )
            // Filling the whole parent lets BottomCenter place the buttons at the bottom edge
            // instead of under the list.
            Box(modifier = Modifier
                .fillMaxSize(), contentAlignment = Alignment.BottomCenter){
                // The button row is wrapped in the value AppDirection returns for "en", whatever
                // the rest of the screen uses.
                CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")) {
                    EditDeviceButtonsRow(devicesViewModel, viewModel)
                }
            }
            // Each snackbar shown through the view model's host state is drawn by
            // EditDeviceSnackbar with the current UI state.
            SnackbarHost(
                hostState = viewModel.snackBarHostState,
                modifier = Modifier.align(Alignment.BottomCenter),
                snackbar = {
                    EditDeviceSnackbar(stateHolder, it)
                }
            )
        }
    }
}
