/*
 * Clears every reminder field in DevicesOptionUiState and opens the bottom sheet in add mode.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.runtime.State

import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel

internal class ResetReminderFormAction(
    private val viewModel: DevicesOptionViewModel,
    private val uiState: State<DevicesOptionUiState>
) : () -> Unit {
  override fun invoke() {
    uiState.value.reminderId.value = ""
    uiState.value.reminderName.value = ""
    uiState.value.reminderDescription.value = ""
    uiState.value.reminderDate.value = ""
    uiState.value.reminderDistance.value = ""
    // EditReminderAction uses 1 for every type except "date", so a fresh form does not start on
    // the date option.
    uiState.value.reminderTypeSelectable.value = 1
    viewModel.toggleBottomSheet("addReminder")
  }
}
