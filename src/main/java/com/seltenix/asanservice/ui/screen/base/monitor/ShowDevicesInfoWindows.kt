/*
 * Opens the bottom sheet in its "infoWindows" mode, then passes the stored device list to the view
 * model for display.
 */
package com.seltenix.asanservice.ui.screen.base.monitor

import com.seltenix.asanservice.data.model.devices_list.ListDevices

internal class ShowDevicesInfoWindows(
    private val mode:MonitorScreenViewMode,
    private val devices: ListDevices
) {

        fun invoke(){
            mode.toggleModalBottomSheet("infoWindows")
            mode.devicesInfoWindows(devices)
        }

}
