/*
 * Chooses one GT303 command form inside a lazy list row from the key in uiState.commandTypeKey,
 * passing every form the same view model and UI state. It shares its column layout and the
 * ArmAndDisarm, RemoteControl and TimePosition forms with the GT06 table. A change to any of those
 * forms therefore affects both device types.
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
 * Renders the command form for the key in uiState.commandTypeKey inside a lazy list item. The same
 * keys map to different forms in BottomSheetCommandItemGt06: "k1" is Tracing here but
 * EmergencyNumbers there.
 */
internal class BottomSheetCommandItemGt303(
    private val uiState: DevicesOptionUiState,
    private val viewModel: DevicesOptionViewModel
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the first matching branch runs. Keys outside these nine, such as "k5" or
            // "userDefinedCommand", which only GT06 handles, draw nothing in the column.
            when {
                uiState.commandTypeKey.value == "k1" -> {
                    Tracing(viewModel,uiState)
                }
                uiState.commandTypeKey.value == "k2" -> {
                    TransferWarningGt303(viewModel,uiState)
                }
                uiState.commandTypeKey.value == "k3" -> {
                    LessGPRSSettings(viewModel,uiState)
                }
                uiState.commandTypeKey.value == "k4" -> {
                    ShockWarning(viewModel,uiState)
                }
                uiState.commandTypeKey.value == "arm" -> {
                    ArmAndDisarm(viewModel,uiState)
                }
                uiState.commandTypeKey.value == "remote" -> {
                    RemoteControl(viewModel,uiState)
                }
                // This is the same key as in the GT06 table, but here it routes to the GT303
                // variant of the speed form.
                uiState.commandTypeKey.value == "overspeedAlarmSettings" -> {
                    UnauthorizedSpeedWarningGt303(viewModel,uiState)
                }
                // "alarmsTurnOff" appears only in this table, so GT06 devices never show this
                // form.
                uiState.commandTypeKey.value == "alarmsTurnOff" -> {
                    DisableAllWarning(viewModel,uiState)
                }
                uiState.commandTypeKey.value == "timezone" -> {
                    TimePosition(viewModel,uiState)
                }
            }
        }
    }
}
