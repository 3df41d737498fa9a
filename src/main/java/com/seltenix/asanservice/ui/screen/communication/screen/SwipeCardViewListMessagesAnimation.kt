package com.seltenix.asanservice.ui.screen.communication.screen

import androidx.compose.material.SwipeableState
import androidx.compose.runtime.MutableState
import de.charlex.compose.RevealValue

/**
 * Toggles a swipeable message card. If the card is closed, it is animated to
 * [RevealValue.FullyRevealedStart]; if it is open, it is animated back to
 * [RevealValue.Default]. After the animation the new open state is stored in
 * [statusDelegate].
 */
suspend fun swipeCardViewListMessagesAnimation(
    state: SwipeableState<RevealValue>,
    statusDelegate: MutableState<Boolean>
) {

    // Read the current swipe state:
    //  - true  → the card is currently swiped open
    //  - false → the card is in its default/closed position
    val swipeCardViewMessagesStatus = statusDelegate.value

    // Decide which direction to animate based on
    // the current state:
    if (!swipeCardViewMessagesStatus)
        // The card is closed — animate it open
        // to reveal the hidden content.
        state.animateTo(
            RevealValue.FullyRevealedStart
        )
    else
        // The card is open — animate it back closed.
        state.animateTo(
            RevealValue.Default
        )

    // Runs only after animateTo returns; if it throws, for example on cancellation, the flag keeps
    // its old value. The direction comes from this flag, never from state.currentValue, so both
    // must stay in step.
    statusDelegate.value = !swipeCardViewMessagesStatus
}
