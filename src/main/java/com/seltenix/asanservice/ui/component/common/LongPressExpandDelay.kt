/*
 * Waits for the platform long-press timeout, then sets expanded to true only if the shared press
 * flag is still set, so an earlier release expands nothing.
 */
package com.seltenix.asanservice.ui.component.common

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ViewConfiguration
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

internal suspend fun delayLongPressThenExpand(
    viewConfiguration: ViewConfiguration,
    isDown: Ref.BooleanRef,
    expanded: MutableState<Boolean>
){
    val viewConfigurationDelay = viewConfiguration.longPressTimeoutMillis
    delay(viewConfigurationDelay) // ≒ 長押し判定の既定値
    if(isDown.element) expanded.value = true
}
