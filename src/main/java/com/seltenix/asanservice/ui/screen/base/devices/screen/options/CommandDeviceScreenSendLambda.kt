/*
 * Applies one fixed command choice to the shared ui state when invoked. It clears the time, button
 * text, sending method and sub-type fields, then stores its key and that key's text from the Gt06
 * command table. Last, it toggles the command bottom sheet through the view model.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import android.content.Context

import androidx.compose.runtime.State

import com.seltenix.asanservice.data.local.AppListDevices
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel

class CommandDeviceScreenSendLambda(
    private val context: Context,
    private val key: String,
    private val viewModel: DevicesOptionViewModel,
    private val uiState: State<DevicesOptionUiState>
) : () -> Unit {

    override fun invoke() {
        uiState.value.commandTimePosition.value = ""
        uiState.value.commandButtonText.value = ""
        uiState.value.commandSendingMethod.value = ""
        uiState.value.commandSubTypeValue.value = ""
        uiState.value.commandSubTypeKey.value = ""
        // If the key is missing from the Gt06 table, the stored value is the text "null".
        uiState.value.commandTypeValue.value =
            AppListDevices.commandTypeGt06(context).filter { it.key == key }.values
                .firstOrNull().toString()
        uiState.value.commandTypeKey.value = key
        viewModel.toggleCommandBottomSheet("test")
    }
}
