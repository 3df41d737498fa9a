/*
 * Chooses and draws one GT06 command form inside a lazy list row, based on the key held in
 * uiState.commandTypeKey. Every branch hands the same view model and UI state to its form
 * composable, so the forms read and write shared screen state through those two objects. The
 * mapping from key to form is a plain string table that must stay in step with whatever sets
 * commandTypeKey.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel

/**
 * Same layout as BottomSheetCommandItemGt303 but with its own key table. "k2" selects CentralNumbers
 * here and TransferWarningGt303 there, and keys such as "k5", "k10" or "userDefinedCommand" exist
 * only here.
 */
internal class BottomSheetCommandItemGt06(
    private val uiState: DevicesOptionUiState,
    private val viewModel: DevicesOptionViewModel
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // The column spans the full width, pads 20dp horizontally and 10dp vertically, and stacks
        // the chosen form from the top-left corner.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Branches are tested top to bottom with exact, case-sensitive string equality, and
            // only the first match runs. A key that matches none, such as "k3", which only the
            // GT303 table handles, leaves the column empty without any error.
            when {
                uiState.commandTypeKey.value == "k1" -> {
                    EmergencyNumbers(viewModel,uiState)
                }
                uiState.commandTypeKey.value == "k2" -> {
                    CentralNumbers(viewModel,uiState)
                }
                // This key is a word rather than a "kN" code, and it routes to the GT06 variant of
                // the speed form. The GT303 table sends the same key to its own variant.
                uiState.commandTypeKey.value == "overspeedAlarmSettings" -> {
                    UnauthorizedSpeedWarningGt06(viewModel,uiState)
                }
                uiState.commandTypeKey.value == "k4" -> {
                    ShakingWarning(viewModel,uiState)
                }
                // Here "k5" selects the GT06 transfer form, while GT303 reaches its transfer form
                // through "k2". The same command therefore sits under different keys depending on
                // the device type.
                uiState.commandTypeKey.value == "k5" -> {
                    TransferWarningGt06(viewModel,uiState)
                }
                uiState.commandTypeKey.value == "k6" -> {
                    PowerOutageWarning(viewModel,uiState)
                }
                uiState.commandTypeKey.value == "k7" -> {
                    WeakBatteryWarning(viewModel,uiState)
                }
                uiState.commandTypeKey.value == "arm" -> {
                    ArmAndDisarm(viewModel,uiState)
                }
                uiState.commandTypeKey.value == "remote" -> {
                    RemoteControl(viewModel,uiState)
                }
                uiState.commandTypeKey.value == "k10" -> {
                    EmergencyWarning(viewModel,uiState)
                }
                uiState.commandTypeKey.value == "userDefinedCommand" -> {
                    UserCommand(viewModel,uiState)
                }
                uiState.commandTypeKey.value == "remoteControlHornAndLights" -> {
                    HornAndLightControl(viewModel,uiState)
                }
                // "arm", "remote" and "timezone" reuse the same composables as
                // BottomSheetCommandItemGt303.
                uiState.commandTypeKey.value == "timezone" -> {
                    TimePosition(viewModel,uiState)
                }
            }
        }
    }
}
