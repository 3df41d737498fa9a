package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onEach

/**
 * Asks, from a device's fence list, for the fences' array options on the map. The screen that
 * hosts the map collects requests and opens them; a request made while nothing collects is kept
 * until one does, and is used up once collected, so a later collector does not get it again.
 */
object ArrayOptionNavigation {
    private val _requests = MutableSharedFlow<Unit>(replay = 1)
    val requests: Flow<Unit> = _requests.onEach { _requests.resetReplayCache() }

    fun navigateToArrayOption() {
        _requests.tryEmit(Unit)
    }
}

/**
 * Asks, from a device's fence list, for the map's fence layer to draw a polygon fence; collected
 * like ArrayOptionNavigation.
 */
object FenceLayerOptionNavigation {
    private val _requests = MutableSharedFlow<Unit>(replay = 1)
    val requests: Flow<Unit> = _requests.onEach { _requests.resetReplayCache() }

    fun navigateToFenceLayerOptionNavigation() {
        _requests.tryEmit(Unit)
    }
}
