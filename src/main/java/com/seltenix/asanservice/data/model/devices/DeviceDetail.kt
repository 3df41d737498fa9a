package com.seltenix.asanservice.data.model.devices

/**
 * Values describing a device action.
 */
object DeviceDetail {
    /**
     * The engine command the cut/restore dialog sends.
     */
    enum class MsgContentValue {
        TurnOnEngine,
        TurnOffEngine
    }
}
