/*
 * Closed set of profile API call states; being sealed, `when` over them can be exhaustive.
 */
package com.seltenix.asanservice.ui.screen.base.profile

sealed interface ProfileApiStatus {
    object Idle : ProfileApiStatus

    data class Loading(val idLoading: String) : ProfileApiStatus

    object Success : ProfileApiStatus

    /**
     * Unlike UnknownError, this state carries a message string.
     */
    data class Error(val message: String) : ProfileApiStatus

    object UnknownError : ProfileApiStatus
}
