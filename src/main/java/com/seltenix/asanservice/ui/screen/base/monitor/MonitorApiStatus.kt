/*
 * Models the states of a device-group API call: loading with an id, success or error carrying a
 * message, unknown error, or idle.
 */
package com.seltenix.asanservice.ui.screen.base.monitor

sealed interface MonitorApiStatus {
    data class LoadingGroupOfDeviceApi(val idLoading: String) : MonitorApiStatus
    data class SuccessGroupOfDeviceApi(val successMessage: String) : MonitorApiStatus
    data class ErrorGroupOfDeviceApi(val errorMessage: String) : MonitorApiStatus
    object UnknownErrorGroupOfDeviceApi : MonitorApiStatus
    object Idle : MonitorApiStatus
}
