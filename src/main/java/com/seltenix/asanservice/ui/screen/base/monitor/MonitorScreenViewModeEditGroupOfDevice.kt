package com.seltenix.asanservice.ui.screen.base.monitor

import com.seltenix.asanservice.data.model.SendNameToServer

/**
 * Each emitted response goes to EditGroupOfDeviceCollector, which receives this view model.
 */
suspend fun MonitorScreenViewMode.editGroupOfDeviceBody(newName: String, idGroup: String) {
    val sendToServer = SendNameToServer(newName)
    remoteDevicesRepository.editGroup(idGroup, sendToServer).collect(EditGroupOfDeviceCollector<Any>(this))
}
