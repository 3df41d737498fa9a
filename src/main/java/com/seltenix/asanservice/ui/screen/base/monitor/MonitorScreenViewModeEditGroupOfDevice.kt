package com.seltenix.asanservice.ui.screen.base.monitor

import com.seltenix.asanservice.data.model.SendNameToServer

/**
 * Each emitted response goes to EditGroupResponseCollector, which receives this view model.
 */
suspend fun MonitorScreenViewMode.editGroupOfDevice(newName: String, idGroup: String) {
    val sendToServer = SendNameToServer(newName)
    remoteDevicesRepository.editGroup(idGroup, sendToServer).collect(EditGroupResponseCollector(this))
}
