/*
 * Provides a Material 3 Shapes set with radii from 4dp to 12dp, plus standalone RoundedCornerShape
 * values for direct use. MainApplicationTheme does not pass this Shapes set to MaterialTheme.
 */
package com.seltenix.asanservice.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

// App Round Corner
val RoundCornerShape = Shapes(
    extraSmall = RoundedCornerShape(4.dp),
    small = RoundedCornerShape(6.dp),
    medium = RoundedCornerShape(8.dp),
    large = RoundedCornerShape(10.dp),
    extraLarge = RoundedCornerShape(12.dp),
)




val roundedCorner5Dp = RoundedCornerShape(5.dp)

val roundedCorner20Dp = RoundedCornerShape(20.dp)

/**
 * A zero radius, so the corners are square.
 */
val oval0Dp = RoundedCornerShape(0.dp)
val roundedCorner3Dp = RoundedCornerShape(3.dp)
val roundedCorner10Dp = RoundedCornerShape(10.dp)
/**
 * Compose scales the corners down when they exceed the component's size, so on anything shorter
 * than 100dp the ends become semicircles.
 */
val roundedCorner50Dp = RoundedCornerShape(50.dp)
