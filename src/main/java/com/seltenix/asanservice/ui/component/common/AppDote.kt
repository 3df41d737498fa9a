/*
 * Draws a solid circle on a Canvas whose edges carry a border in the same color.
 */
package com.seltenix.asanservice.ui.component.common

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.Dp

@Composable
fun AppDotePrimary(
    color: Color,
    listColor: List<Color>,
    with: Dp,
    radius : Dp
){
    Canvas(
        modifier = Modifier.border(with, color)
    ) {
        // The circle is centered on the canvas by default, and toPx converts the radius from Dp to
        // pixels using the current density.
        drawCircle(
            brush = SolidColor(color),
            radius = radius.toPx()
        )
    }
}
