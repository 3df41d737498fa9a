/*
 * Turns a press held past the platform long-press timeout into expanded = true by collecting a
 * Compose interaction source. Each press sets a shared isDown flag and starts one delayed job that
 * runs delayLongPressThenExpand; a release or cancel clears the flag and cancels that job.
 * Interactions other than these three fall through the when with no effect.
 */
package com.seltenix.asanservice.ui.component.common

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ViewConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal suspend fun collectLongPressInteractions(
    viewConfiguration: ViewConfiguration,
    interactionSource: MutableInteractionSource,
    expanded: MutableState<Boolean>
) {
    val isDown = Ref.BooleanRef()
    var pendingJob: Job? = null
    interactionSource.interactions
        .collect(
            object : FlowCollector<Interaction> {
                override suspend fun emit(value: Interaction) {
                    when (value) {
                        is PressInteraction.Press -> {
                            // Drops the timer from an earlier press so only one job can expand.
                            pendingJob?.cancel()
                            isDown.element = true
                            // The job runs in the collector's context on Main; its delay measures
                            // how long the press is held.
                            pendingJob = CoroutineScope(currentCoroutineContext() + Dispatchers.Main).launch {
                                delayLongPressThenExpand(viewConfiguration, isDown, expanded)
                            }
                        }
                        is PressInteraction.Release -> {
                            isDown.element = false
                            pendingJob?.cancel()
                        }
                        is PressInteraction.Cancel -> {
                            isDown.element = false
                            pendingJob?.cancel()
                        }
                    }
                }
            }
        )
}
