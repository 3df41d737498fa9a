// A small stand-in for the library de.charlex.compose:revealswipe (not the library), which Maven
// Central does not serve. Written from the app's calls: RevealSwipe, rememberRevealState,
// RevealValue, RevealDirection and the reset()/expand() extensions, on M2's SwipeableState.
@file:Suppress("DEPRECATION")

package de.charlex.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SwipeableState
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.roundToInt

/** The swipe directions that may reveal hidden content. */
enum class RevealDirection {
    /** The content moves towards the end and shows hiddenContentStart. */
    StartToEnd,

    /** The content moves towards the start and shows hiddenContentEnd. */
    EndToStart
}

/** Where the content rests. */
enum class RevealValue {
    /** Closed: nothing hidden is shown. */
    Default,

    /** Moved towards the end by maxRevealDp (a StartToEnd swipe); hiddenContentStart shows. */
    FullyRevealedEnd,

    /** Moved towards the start by maxRevealDp (an EndToStart swipe); hiddenContentEnd shows. */
    FullyRevealedStart;

    companion object {
        /** The open state that [expand] moves to: the end-to-start reveal. */
        val Expanded: RevealValue get() = FullyRevealedStart
    }
}

/** A closed reveal state. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun rememberRevealState(): SwipeableState<RevealValue> =
    rememberSwipeableState(initialValue = RevealValue.Default)

/** Animates the content back to [RevealValue.Default]. */
@OptIn(ExperimentalMaterialApi::class)
suspend fun SwipeableState<RevealValue>.reset() {
    animateTo(RevealValue.Default)
}

/** Animates the content open to [RevealValue.Expanded]. */
@OptIn(ExperimentalMaterialApi::class)
suspend fun SwipeableState<RevealValue>.expand() {
    animateTo(RevealValue.Expanded)
}

/**
 * Shows [content] over a background card that holds [hiddenContentStart] and [hiddenContentEnd].
 * Swiping the content horizontally in one of [directions] moves it by up to [maxRevealDp] and
 * reveals the hidden content on the side it leaves; it settles at the nearest of the open and
 * closed positions. A tap on the content ([closeOnContentClick]) or on the background
 * ([closeOnBackgroundClick]) closes an open reveal.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RevealSwipe(
    modifier: Modifier = Modifier,
    closeOnContentClick: Boolean = true,
    closeOnBackgroundClick: Boolean = true,
    maxRevealDp: Dp = 75.dp,
    directions: Set<RevealDirection> = setOf(RevealDirection.StartToEnd, RevealDirection.EndToStart),
    backgroundCardStartColor: Color = MaterialTheme.colors.secondaryVariant,
    backgroundCardEndColor: Color = MaterialTheme.colors.secondary,
    state: SwipeableState<RevealValue> = rememberRevealState(),
    hiddenContentEnd: @Composable RowScope.() -> Unit = {},
    hiddenContentStart: @Composable RowScope.() -> Unit = {},
    content: @Composable () -> Unit
) {
    val scope = rememberCoroutineScope()
    val maxRevealPx = with(LocalDensity.current) { maxRevealDp.toPx() }
    val rtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    // Offsets count towards the end of the layout direction (swipeable's reverseDirection turns
    // the drag around in RTL, and Modifier.offset mirrors the drawing).
    val anchors = remember(maxRevealPx, directions) {
        buildMap {
            put(0f, RevealValue.Default)
            if (RevealDirection.StartToEnd in directions) put(maxRevealPx, RevealValue.FullyRevealedEnd)
            if (RevealDirection.EndToStart in directions) put(-maxRevealPx, RevealValue.FullyRevealedStart)
        }
    }
    val offset = state.offset.value
    val revealed = if (maxRevealPx > 0f) (abs(offset) / maxRevealPx).coerceIn(0f, 1f) else 0f

    Box(modifier = modifier) {
        Box(
            modifier = Modifier
                .matchParentSize()
                .alpha(revealed)
                .background(
                    if (offset > 0f) backgroundCardStartColor else backgroundCardEndColor,
                    MaterialTheme.shapes.medium
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = closeOnBackgroundClick && state.currentValue != RevealValue.Default
                ) {
                    scope.launch { state.reset() }
                }
        ) {
            if (offset > 0f) {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    content = hiddenContentStart
                )
            } else if (offset < 0f) {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                    content = hiddenContentEnd
                )
            }
        }
        Box(
            modifier = Modifier
                .offset { IntOffset(state.offset.value.roundToInt(), 0) }
                .swipeable(
                    state = state,
                    anchors = anchors,
                    orientation = Orientation.Horizontal,
                    reverseDirection = rtl,
                    thresholds = { _, _ -> FractionalThreshold(0.5f) }
                )
                .pointerInput(closeOnContentClick) {
                    if (!closeOnContentClick) return@pointerInput
                    // Watches taps in the initial pass, without consuming them, so the content's
                    // own click handlers still get them.
                    awaitEachGesture {
                        val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                        var tap = true
                        while (true) {
                            val change = awaitPointerEvent(PointerEventPass.Initial).changes
                                .firstOrNull { it.id == down.id } ?: break
                            if ((change.position - down.position).getDistance() > viewConfiguration.touchSlop) tap = false
                            if (!change.pressed) {
                                if (tap && state.currentValue != RevealValue.Default) scope.launch { state.reset() }
                                break
                            }
                        }
                    }
                }
        ) {
            content()
        }
    }
}
