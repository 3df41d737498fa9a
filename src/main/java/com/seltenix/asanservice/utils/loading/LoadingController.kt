package com.seltenix.asanservice.utils.loading

/**
 * Whether a screen waits for a request: Loading while it runs, Idle otherwise.
 */
sealed class LoadingController {
    data object Idle : LoadingController()
    data object Loading : LoadingController()
}
