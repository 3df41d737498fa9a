package com.seltenix.asanservice.ui.screen.base.devices

/**
 * The tasks the option screens hand to DevicesOptionViewModel.onTask.
 */
sealed interface DevicesOptionEvent {
    /**
     * Sends the command of the given key to the device the options were opened for; message is
     * the text shown while it is on its way.
     */
    data class SendCommand(val message: String, val key: String) : DevicesOptionEvent
}
