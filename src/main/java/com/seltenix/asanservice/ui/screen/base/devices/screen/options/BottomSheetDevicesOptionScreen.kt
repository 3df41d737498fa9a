package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel

// Shows the options panel that matches the current bottom sheet type.
@Composable
fun BottomSheetDevicesOptionScreen(
    viewModel: DevicesOptionViewModel,
    uiState: DevicesOptionUiState,
    data: DevicesData?
) {
    val scope = rememberCoroutineScope()
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.dp / 2

    // Panels are pinned to the top-start corner rather than centred.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Each check compares the whole string exactly, so at most one panel shows; any other
        // value leaves the Box empty.
        if (uiState.typeOfBottomSheet.value == "edit")
            EditShareDevice(viewModel, uiState, data)

        if (uiState.typeOfBottomSheet.value == "sms")
            SmsShareDevice(viewModel, uiState, data)

        if (uiState.typeOfBottomSheet.value == "add")
            AddShareDevices(viewModel, uiState, data)

        // The reminder types are matched as whole strings, so they never also open the add or edit
        // panels.
        if (uiState.typeOfBottomSheet.value == "addReminder")
            AddReminder(viewModel, uiState, data)

        if (uiState.typeOfBottomSheet.value == "editReminder")
            EditReminder(viewModel, uiState, data)

        if (uiState.typeOfBottomSheet.value == "wallet")
            ChargeWallet(viewModel, uiState, data)
    }
}
