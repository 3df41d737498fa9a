/*
 * A closed set of request states: Loading carries an id string, Error carries a message, and the
 * others carry no data.
 */
package com.seltenix.asanservice.ui.screen.operations.sessions

sealed interface SessionsApiStatus {
    object Idle : SessionsApiStatus
    data class Error(val message: String) : SessionsApiStatus
    object UnknownError : SessionsApiStatus
    object Success : SessionsApiStatus
    data class Loading(val idLoading: String) : SessionsApiStatus
}
