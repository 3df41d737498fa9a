/*
 * Sets expanded to true when a press stays down for 5000 ms, with delayThenExpand doing the wait.
 * Each press restarts a single timer job. A release or cancel only clears the isDown flag, so the
 * timer still finishes and then skips expansion.
 */
package com.seltenix.asanservice.ui.component.common

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal suspend fun collectPressInteractions(
    interactionSource: MutableInteractionSource,
    expanded: MutableState<Boolean>
) {
    val isDown = Ref.BooleanRef()
    // Holds the current timer so the next press can cancel it.
    val timer = Ref.ObjectRef<Job?>()
    interactionSource.interactions
        .collect(
            object : FlowCollector<Interaction> {
                override suspend fun emit(value: Interaction) {
                    when (value) {
                        is PressInteraction.Press -> {
                            isDown.element = true
                            // Example: a press at 0 ms, a release at 3000 ms and a new press at
                            // 4000 ms. The first timer is cancelled here, so the new one decides
                            // at 9000 ms.
                            timer.element?.cancel()
                            timer.element = CoroutineScope(currentCoroutineContext() + Dispatchers.Main).launch {
                                delayThenExpand(isDown, expanded)
                            }
                        }
                        is PressInteraction.Release -> isDown.element = false
                        is PressInteraction.Cancel -> isDown.element = false
                    }
                }
            }
        )
}
