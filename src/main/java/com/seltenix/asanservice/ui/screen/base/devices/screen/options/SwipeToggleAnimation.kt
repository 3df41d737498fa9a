/*
 * Moves a swipe row between fully revealed at the start and closed, with statusState tracking
 * which position it is in.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.MutableState

import de.charlex.compose.RevealValue

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun swipeToggle(
    state: SwipeableState<RevealValue>,
    statusState: MutableState<Boolean>
) {
  // The flag changes only after animateTo returns, so a cancelled animation leaves it unchanged.
  if (!statusState.value) {
    state.animateTo(RevealValue.FullyRevealedStart)
    statusState.value = true
  } else {
    state.animateTo(RevealValue.Default)
    statusState.value = false
  }
}
