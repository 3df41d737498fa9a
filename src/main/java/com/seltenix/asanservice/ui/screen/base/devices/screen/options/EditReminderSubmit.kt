/*
 * A () -> Unit callback that hides the soft keyboard, then calls editReminder on the view model
 * with the held device's id as text.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.ui.platform.SoftwareKeyboardController

import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel

class EditReminderSubmit(
    private val keyboardController: SoftwareKeyboardController?,
    private val viewModel: DevicesOptionViewModel,
    private val deviceModel: DevicesData?
) : () -> Unit {
    override fun invoke() {
        keyboardController?.hide()
        viewModel.editReminder(
            deviceId = deviceModel?.id.toString()
        )
    }
}
