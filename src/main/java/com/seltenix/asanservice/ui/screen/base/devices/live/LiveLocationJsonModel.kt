package com.seltenix.asanservice.ui.screen.base.devices.live

/**
 * Whether the live-location subscription should run (true) or stop (false).
 */
data class LiveLocationJsonModel(
    val status: Boolean
)
