/*
 * Supplies the result object that a lifecycle resume/pause effect returns. The effect runs it when
 * the lifecycle pauses or when the effect leaves composition.
 */
package com.seltenix.asanservice.ui.screen.base.profile.screen

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

internal class ProfileScreenPauseOrDispose(
    private val scope: LifecycleResumePauseEffectScope
) : LifecyclePauseOrDisposeEffectResult {
    // Nothing to release on pause or dispose.
    override fun runPauseOrOnDisposeEffect() {
        val lifecycle = scope as LifecycleOwner
    }
}
