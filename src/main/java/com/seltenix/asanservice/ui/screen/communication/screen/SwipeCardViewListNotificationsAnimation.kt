package com.seltenix.asanservice.ui.screen.communication.screen

import androidx.compose.material.SwipeableState
import androidx.compose.runtime.MutableState
import de.charlex.compose.RevealValue

/**
 * Toggles a swipeable notification card. If the card is closed, it is animated to
 * [RevealValue.FullyRevealedStart]; if it is open, it is animated back to
 * [RevealValue.Default]. After the animation the new open state is stored in
 * [statusDelegate].
 */
suspend fun swipeCardViewListNotificationsAnimation(
    state: SwipeableState<RevealValue>,
    statusDelegate: MutableState<Boolean>
) {

    // Read the current swipe state:
    //  - true  → the card is currently swiped open
    //  - false → the card is in its default/closed position
    val swipeCardViewNotificationsStatus = statusDelegate.value

    // Decide which direction to animate based on
    // the current state:
    if (!swipeCardViewNotificationsStatus)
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

    // The flag flips only once animateTo has finished; a thrown cancellation skips this line. The
    // next toggle's direction is chosen from the flag alone, not from state.currentValue, so they
    // must stay in step.
    statusDelegate.value = !swipeCardViewNotificationsStatus
}
