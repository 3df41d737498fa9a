package com.seltenix.asanservice.utils.extension

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

/**
 * Flips the content horizontally in a right-to-left layout (a left chevron then points right).
 */
fun Modifier.mirror(): Modifier = composed {
    if (LocalLayoutDirection.current == LayoutDirection.Rtl)
        this.graphicsLayer(scaleX = -1f)
    else
        this
}

/**
 * Flips the content horizontally in a left-to-right layout, the reverse of mirror().
 */
fun Modifier.mirrorReverse(): Modifier = composed {
    if (LocalLayoutDirection.current == LayoutDirection.Ltr)
        this.graphicsLayer(scaleX = -1f)
    else
        this
}
