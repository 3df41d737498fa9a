/*
 * Shows a screen for editing a device's group id. A padded scrolling list holds one outlined text
 * field bound to the option view model's UI state. Action buttons and a snackbar host sit at the
 * bottom of an overlay box. The option view model is initialised with the given device and type
 * from the composable body. Both view models go to the buttons, which can then act on the edited
 * value.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.SnackbarHost
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupDeviceChangeScreen(
    devicesViewModel: DevicesFragmentViewModel? = null,
    viewModel: DevicesOptionViewModel = hiltViewModel(),
    deviceModel: DevicesData?,
    type: String,
) {
    val state = viewModel.uiState.collectAsState()
    // This call sits directly in the composable body, so it runs on every recomposition, not once,
    // and gets the current deviceModel and type each time.
    viewModel.initializeViewModel(deviceModel, type)
    val context = LocalContext.current
    Scaffold(containerColor = Color.White) { innerPadding ->
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            LazyColumn(modifier = Modifier.padding(20.dp, 0.dp)) {
                item {
                    // The field reads and writes groupId, a mutable holder inside the collected
                    // state value, so typing updates it in place and not through a view model
                    // call.
                    OutlinedTextField(
                        modifier = Modifier.fillMaxWidth().clickable {},
                        value = state.value.groupId.value,
                        onValueChange = { state.value.groupId.value = it }
                    )
                }
            }
            // A full-size box with bottom-centre alignment pins the buttons to the bottom edge,
            // drawn over the list.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.BottomCenter
            ) {
                // Bottom content is laid out with the "en" layout direction.
                CompositionLocalProvider(
                    AppDirection.appDirectionLayoutProperty("en")
                ) {

                    GroupDeviceChangeButtons(
                        devicesViewModel = devicesViewModel,
                        viewModel = viewModel
                    )
                }
            }
            // This host is declared after the button box and aligned to the bottom, so snackbars
            // draw over the buttons; each one is rendered by GroupDeviceChangeSnackbar, which also
            // gets the UI state.
            SnackbarHost(
                hostState = viewModel.snackBarHostState,
                modifier = Modifier.align(Alignment.BottomCenter)
            ) { snackbarData ->
                GroupDeviceChangeSnackbar(snackbarData, state)
            }
        }
    }
}
