/*
 * Deletes one reminder from its swipe row. It toggles the row's reveal animation, stores the
 * reminder's id in the UI state, asks the view model to delete, and then reports the row's list
 * index to the caller.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.MutableState

import com.seltenix.asanservice.data.model.device_reminders.DeviceReminderData
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel

import de.charlex.compose.RevealValue

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun deleteReminderAndNotify(
    state: SwipeableState<RevealValue>,
    uiState: DevicesOptionUiState,
    item: DeviceReminderData,
    viewModel: DevicesOptionViewModel,
    deviceModel: DevicesData?,
    deleteCallBack: (Int) -> Unit,
    index: Int,
    statusState: MutableState<Boolean>
) {
  // swipeToggle suspends until the animation finishes, so the delete starts only after the row has
  // moved.
  swipeToggle(state, statusState)
  // This is stored before the delete call, because that call receives only the device id.
  uiState.reminderId.value = item.id.toString()
  // If deviceModel is null, the safe call turns the id into the string "null" instead of throwing.
  viewModel.deleteReminder(deviceModel?.id.toString())
  deleteCallBack(index)
}
