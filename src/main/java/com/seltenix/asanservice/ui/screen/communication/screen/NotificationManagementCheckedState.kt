/*
 * Gives the starting checked value for one notification switch, wrapped in a new MutableState on
 * each call. When no notifications model is loaded the value is false; otherwise it is the model
 * property read by name.
 */
package com.seltenix.asanservice.ui.screen.communication.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.seltenix.asanservice.ui.screen.communication.CommunicationUiState
import com.seltenix.asanservice.utils.ReadInstanceProperty

internal class NotificationManagementCheckedState(
    private val uiState: CommunicationUiState,
    private val key: String
) : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(
            if (uiState.notificationsModel == null) {
                // When no model is loaded, every switch starts unchecked whatever its key.
                false
            } else {
                // Reads the model property whose name is the notification key
                ReadInstanceProperty().readInstanceProperty(
                    instance = uiState.notificationsModel, propertyName = key
                )
            }
        )
    }
}
