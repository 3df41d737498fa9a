/*
 * Models a commands API call's status as one of five cases; Loading and Error carry strings.
 */
package com.seltenix.asanservice.ui.screen.operations.commands

sealed interface CommandsApiStatus {
    data class Loading(val idLoading: String) : CommandsApiStatus
    object Success : CommandsApiStatus
    object UnknownError : CommandsApiStatus
    data class Error(val message: String) : CommandsApiStatus
    object Idle : CommandsApiStatus
}
