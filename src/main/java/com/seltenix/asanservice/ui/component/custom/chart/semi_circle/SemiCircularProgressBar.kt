/*
 * Draws a semicircular gauge over the top half of the canvas. It draws a progress arc from the
 * left end, then a short gap arc, then a background arc to the right end. The three sweeps always
 * add up to 180 degrees, so the gap moves along the half-circle as progress changes.
 */
package com.seltenix.asanservice.ui.component.custom.chart.semi_circle

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke

import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

@Composable
fun SemiCircularProgressBar(
    progress: Float,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color(0xFFDCDCDD),
    progressColor: Color = appNewUiPrimaryColor,
    strokeWidth: Float = 16f,
    gapColor: Color = Color.Transparent,
    gapAngle: Float = 15f
) {
    Canvas(modifier = modifier) {
        // Compose measures angles clockwise from three o'clock, so a start of 180 sweeps over the
        // top. With progress 0.5 and gapAngle 15, the progress arc sweeps 82.5 degrees and the gap
        // covers 262.5 to 277.5. The background then sweeps the last 82.5 degrees to 360.
        val arcAngle = (180f - gapAngle) * progress
        val gapStartAngle = 180f + arcAngle
        val backgroundStartAngle = gapStartAngle + gapAngle
        val backgroundSweepAngle = (180f - gapAngle) * (1 - progress)

        // Draw progress arc
        drawArc(
            color = progressColor,
            startAngle = 180f,
            sweepAngle = arcAngle,
            useCenter = false,
            style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
        )

        // Draw gap arc
        drawArc(
            color = gapColor,
            startAngle = gapStartAngle,
            sweepAngle = gapAngle,
            useCenter = false,
            style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
        )

        // Draw background arc
        drawArc(
            color = backgroundColor,
            startAngle = backgroundStartAngle,
            sweepAngle = backgroundSweepAngle,
            useCenter = false,
            style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
        )
    }
}
