/*
 * Defines a closed set of request states: an unknown error, an error with a message, success,
 * loading tagged with a string id, and idle.
 */
package com.seltenix.asanservice.ui.screen.operations.audits

sealed interface AuditsApiStatus {
    object UnknownError: AuditsApiStatus
    object Success : AuditsApiStatus
    data class Loading(val idLoading: String) : AuditsApiStatus
    data class Error(val message: String) : AuditsApiStatus
    object Idle : AuditsApiStatus
}
