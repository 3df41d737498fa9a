/*
 * Lists the states an API request can be in: idle, loading under an id, failed with or without a
 * message, or succeeded.
 */
package com.seltenix.asanservice.ui.screen.base.devices

sealed interface DevicesFragmentApiStatus {
    object Idle : DevicesFragmentApiStatus
    data class Loading(val idLoading: String) : DevicesFragmentApiStatus
    data class Error(val message: String) : DevicesFragmentApiStatus
    object UnknownError : DevicesFragmentApiStatus
    object Success : DevicesFragmentApiStatus
}
