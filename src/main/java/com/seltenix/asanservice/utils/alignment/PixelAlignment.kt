package com.seltenix.asanservice.utils.alignment

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

/**
 * Centres the content, then moves it by offsetX/offsetY pixels (negative is left/up).
 */
class PixelAlignment(
    private val offsetX: Float,
    private val offsetY: Float
) : Alignment {

    override fun align(size: IntSize, space: IntSize, layoutDirection: LayoutDirection): IntOffset {
        val centerX = (space.width - size.width).toFloat() / 2f
        val centerY = (space.height - size.height).toFloat() / 2f
        return IntOffset((centerX + offsetX).roundToInt(), (centerY + offsetY).roundToInt())
    }
}
