/*
 * Handles a switch change for one key: logs the key, writes the new value into the shared checked
 * state so the switch redraws, then passes that same value to tempUpdateNotifications.
 */
package com.seltenix.asanservice.ui.screen.communication.screen

import android.util.Log

import androidx.compose.runtime.MutableState

import com.seltenix.asanservice.ui.screen.communication.CommunicationViewModel

internal class NotificationManagementToggle(
    private val key: String,
    private val viewModel: CommunicationViewModel,
    private val checkedDelegate: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        Log.i("ASDADYWQEDJASDASD", key)
        checkedDelegate.value = checked
        viewModel.tempUpdateNotifications(
            key = key,
            value = checkedDelegate.value
        )
    }
}
