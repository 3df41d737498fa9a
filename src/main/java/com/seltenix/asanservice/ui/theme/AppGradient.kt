/*
 * Defines vertical gradient brushes for app bars, each blending its colors in list order from top
 * to bottom.
 */
package com.seltenix.asanservice.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

val GradientBrushAppBar = Brush.verticalGradient(
    colors = listOf(
        AppSecondaryLightColor, AppPrimaryLightColor
    ),
)


/**
 * Same colors and order as GradientBrushAppBar, so the two draw alike.
 */
val GradientBrushAppBar2 = Brush.verticalGradient(
    colors = listOf(
        AppSecondaryLightColor, AppPrimaryLightColor
    ),
)

val GradientBrushAppBar3 = Brush.verticalGradient(
    colors = listOf(
        Color(0xFF0E4C85),
        Color(0xFF1971C2),
    ),
)
