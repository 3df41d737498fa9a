/*
 * Waits a fixed 5000 ms, then sets expanded only if the press flag still reads true.
 */
package com.seltenix.asanservice.ui.component.common

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

internal suspend fun delayThenExpand(
    isDown: Ref.BooleanRef,
    expanded: MutableState<Boolean>
){
    delay(5000)
    if(isDown.element) expanded.value = true
}
