package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import kotlin.math.abs

/**
 * The text colour of an unseen share link in the dark theme.
 */
val bottomSheetBackgroundColor = Color(0xFFB8C4FF)

private val initialColors = listOf(
    Color(0xFF1971C2),
    Color(0xFF2F9E44),
    Color(0xFFE8590C),
    Color(0xFF9C36B5),
    Color(0xFFF08C00),
    Color(0xFF0C8599),
    Color(0xFFC2255C)
)

/**
 * The badge colour of a share link's initials: the same initials always get the same colour;
 * none get gray.
 */
fun changeIconColor(initials: String?): Color =
    if (initials.isNullOrEmpty()) Color.LightGray
    else initialColors[abs(initials.hashCode()) % initialColors.size]

/**
 * Black on a light colour, white on a dark one.
 */
fun Color.getContentColor(): Color = if (luminance() > 0.5f) Color.Black else Color.White
