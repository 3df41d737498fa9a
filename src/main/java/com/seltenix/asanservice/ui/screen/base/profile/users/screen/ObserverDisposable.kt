/*
 * DisposableEffect result that removes a lifecycle observer from its owner when the effect leaves
 * composition or restarts.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver) : DisposableEffectResult {
    override fun dispose() {
        // The owner and observer must be the ones registered in the effect, or no observer is
        // removed.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
