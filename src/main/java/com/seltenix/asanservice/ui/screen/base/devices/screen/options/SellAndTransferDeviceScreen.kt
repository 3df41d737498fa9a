/*
 * Shows a form for selling or transferring a device: one text field for the receiving account in
 * idSubUser, with cancel and register buttons and a snackbar pinned to the bottom. The screen
 * passes deviceModel and type to DevicesOptionViewModel, and the buttons and snackbar read that
 * same view model's state. Cancel goes to the devices tab's view model, and register goes to the
 * option view model.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.SnackbarHost
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

@Composable
fun SellAndTransferDeviceScreen(
    devicesViewModel: DevicesFragmentViewModel = hiltViewModel(),
    viewModel: DevicesOptionViewModel = viewModel(),
    deviceModel: DevicesData?,
    type: String
) {

    // The State object is kept as well as its delegated value because
    // SellAndTransferDeviceSnackbarLambda takes the State itself, not one snapshot of uiState.
    val stateHolder = viewModel.uiState.collectAsState()
    val uiState by stateHolder
    // This call sits in the composable body, so it runs on every recomposition, not only the
    // first, and each time with the current deviceModel and type.
    viewModel.initializeViewModel(deviceModel, type)

    val context = LocalContext.current
    Scaffold(
        containerColor = Color.White,
        content = { paddingValues ->
            Box(
                modifier =  Modifier,
                contentAlignment = Alignment.TopStart,
            ) {
                // The list and the bottom button box are siblings in the same Box, so the buttons
                // are drawn over the list rather than below it.
                LazyColumn(
                    modifier =  Modifier.padding(vertical = 0.dp),
                ) {

                    item {
                        // The typed text is written straight into uiState.idSubUser. The register
                        // button's transfer later uses that value, so there is no separate save
                        // step.
                        OutlinedTextField(
                            value = uiState.idSubUser.value,
                            onValueChange = { uiState.idSubUser.value = it },
                        )
                    }

                }


                // fillMaxSize with BottomCenter alignment pins the button row to the bottom edge,
                // whatever the list's height.
                Box(
                    modifier =  Modifier.fillMaxSize(),
                    contentAlignment = Alignment.BottomCenter,
                ) {

                    // The button row gets the layout values AppDirection provides for "en", no
                    // matter what direction the surrounding screen uses.
                    CompositionLocalProvider(
                        AppDirection.appDirectionLayoutProperty("en")
                    ) {
                        SellAndTransferDeviceScreenContent(
                            devicesViewModel = devicesViewModel,
                            viewModel = viewModel
                        )
                    }

                }
                // Placed last in the Box, so snackbars draw on top of both the list and the
                // buttons.
                SnackbarHost(
                    hostState = viewModel.snackBarHostState,
                    modifier = Modifier.align(Alignment.BottomCenter)// Position the Snackbar
                ) {
                    SellAndTransferDeviceSnackbarLambda(stateHolder).invoke(it)
                }

            }

        },
    )
}

/**
 * The cancel and register buttons: cancel closes the devices tab's option sheet (nothing without
 * that view model), register moves the device to the account in idSubUser.
 */
@Composable
internal fun SellAndTransferDeviceScreenContent(
    devicesViewModel: DevicesFragmentViewModel?,
    viewModel: DevicesOptionViewModel
) {
    // Both buttons take weight 1f, so they share the row width equally after the 15dp side padding
    // and the 5dp spacer.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 15.dp, end = 15.dp, top = 10.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // The click handler is built from devicesViewModel, which may be null. In that case the
        // cancel button does nothing.
        AppButton(
            modifier = Modifier.weight(1f),
            colors = ButtonDefaults.buttonColors(containerColor = appNewUiGrayColor),
            content = ComposableSingletonsSellAndTransferDeviceScreenKt.cancelLabel,
            onClick = ToggleDevicesBottomSheetAction(devicesViewModel)
        )
        Spacer(modifier = Modifier.width(5.dp))
        // Transfers the device to the account typed into idSubUser.
        AppButton(
            modifier = Modifier.weight(1f),
            colors = ButtonDefaults.buttonColors(containerColor = appNewUiPrimaryColor),
            content = ComposableSingletonsSellAndTransferDeviceScreenKt.registerLabel,
            onClick = { viewModel.sellAndTransferDevices() }
        )
    }
}
