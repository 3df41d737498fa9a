/*
 * Turns swipeToggle into a plain click handler by launching it in the given scope, because the
 * toggle suspends while it animates.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.MutableState

import de.charlex.compose.RevealValue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class SwipeToggleLaunchAction(
    private val scope: CoroutineScope,
    private val state: SwipeableState<RevealValue>,
    private val statusState: MutableState<Boolean>
) : () -> Unit {
  override fun invoke() {
    // This returns at once and the animation finishes later, so quick repeated taps can start
    // toggles that overlap.
    scope.launch { swipeToggle(state, statusState) }
  }
}
