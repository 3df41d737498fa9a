package com.seltenix.asanservice.ui.screen.base.devices.live

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentViewModel

/**
 * Shows a device's live location inside the devices bottom sheet. The map appears only when
 * idDevices is non-null, non-empty and not the literal "null" string.
 */
@Composable
fun MainScreenLiveLocation(
    devicesViewModel: DevicesFragmentViewModel,
    viewModel: LiveLocationViewModel = hiltViewModel(),
    idDevices: String? = null,

    ) {
    // Collect UI state
    val deviceInfoUiState by remember { viewModel.uiState }.collectAsState()

    // Handle back press
    MainScreenLiveLocationBackHandler(devicesViewModel, viewModel)
    val configuration = LocalConfiguration.current
    // On an 800dp-tall screen this is 400dp, so the sheet content box below is 550dp tall.
    val halfScreenHeight = configuration.screenHeightDp.dp / 2

    // Dims everything behind the panel to 60% black.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(.6f)),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Only the top corners are rounded because the outer Box pins this panel to the bottom
        // edge.
        Box(
            modifier = Modifier
                .height(150.dp + halfScreenHeight)
                .clip(shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)),
            contentAlignment = Alignment.TopStart,
        ) {
            // Show the map only for a usable device id
            if (idDevices != null && idDevices != "" && idDevices != "null") {

                viewModel.setTypePage("live")

                // Start live location updates when sheet expands, cancel them otherwise
                LaunchedEffect(devicesViewModel.bottomSheetScaffoldState.bottomSheetState.currentValue) {
                    // The effect restarts on every sheet value change, cancelling the previous
                    // run. Updates start only when the sheet is fully Expanded; any other value
                    // cancels the job, so nothing polls while the sheet is collapsed or hidden.
                    if (devicesViewModel.bottomSheetScaffoldState.bottomSheetState.currentValue == SheetValue.Expanded) {
                        viewModel.inAppLiveLocation(idDevices, true)
                    } else {
                        viewModel.cancelJob()
                    }
                }

                // Map UI layout
                Column(
                    modifier = Modifier
                        .fillMaxSize(1f)
                        .background(Color.White),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    Box(
                        modifier = Modifier,
                        contentAlignment = Alignment.TopStart
                    ) {
                        MapScreen(viewModel, deviceInfoUiState)
                        // Declared after MapScreen so it is drawn on top of the map.
                        ModalBottomSheet(viewModel, deviceInfoUiState)
                    }
                }
            } else {
                Log.i("MainScreenLiveLocation", "2")

                // Fallback for an unusable id: a fixed message, half the screen tall.
                Box(
                    modifier = Modifier.height(halfScreenHeight),
                    contentAlignment = Alignment.Center
                ) {
                    AppText(
                        text = "\u062e\u0637\u0627 \u062f\u0631 \u067e\u0631\u062f\u0627\u0632\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u0627\u0645\u062a\u062d\u0627\u0646 \u06a9\u0646\u06cc\u062f",
                        style = MaterialTheme.typography.bodyMedium
                    )
                }

            }
        }
    }
}
