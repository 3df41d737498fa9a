/*
 * Fills the reminder form in DevicesOptionUiState from an existing reminder, then opens the edit
 * bottom sheet.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import com.seltenix.asanservice.data.model.device_reminders.DeviceReminderData
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel
import com.seltenix.asanservice.utils.calender.CalenderController

internal class EditReminderAction(
    private val uiState: DevicesOptionUiState,
    private val item: DeviceReminderData,
    private val viewModel: DevicesOptionViewModel
) : () -> Unit {
  override fun invoke() {
    uiState.reminderId.value = item.id.toString()
    uiState.reminderName.value = item.name.toString()
    uiState.reminderDescription.value = item.description.toString()
    // Distance is kept only for the "distance" type; every other type clears the field.
    uiState.reminderDistance.value =
        if (item.type.toString() == "distance") item.distance.toString() else ""
    // The selector is 0 for "date" and 1 for any other type, including a null type, which becomes
    // the string "null".
    uiState.reminderTypeSelectable.value =
        if (item.type.toString()
            != "date") 1 else 0
    // For date reminders, eventTime is converted from Gregorian to Persian through
    // CalenderController; otherwise the date field is blanked.
    uiState.reminderDate.value =
        if (item.type.toString() == "date")
            CalenderController.convertGregorianDateToPersian(
                item.eventTime.toString(),
                true
            )
        else ""
    // All fields are set first, so the sheet opens already filled.
    viewModel.toggleBottomSheet("editReminder")
  }
}
