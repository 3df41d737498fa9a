/*
 * Closed set of wallet request states, where Error carries a message and Loading carries an id
 * string.
 */
package com.seltenix.asanservice.ui.screen.operations.wallet

sealed interface WalletApiStatus {
    object Success : WalletApiStatus

    data class Error(val message: String) : WalletApiStatus

    object Idle : WalletApiStatus

    data class Loading(val idLoading: String) : WalletApiStatus

    object UnknownError : WalletApiStatus
}
