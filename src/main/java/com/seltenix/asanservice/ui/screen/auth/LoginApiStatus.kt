/*
 * Request states for the auth screen; only Error carries data, the server's message text.
 */
package com.seltenix.asanservice.ui.screen.auth

sealed interface LoginApiStatus {
    object Idle:LoginApiStatus
    object Loading: LoginApiStatus
    object Success:LoginApiStatus
    data class Error(val message: String): LoginApiStatus
    object UnknownError: LoginApiStatus
}
