/*
 * Shared constants for outlined buttons: the border width and the alpha of a disabled border.
 */
package com.seltenix.asanservice.ui.component.common

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object AppButtonDefaults {
    val OutlinedButtonBorderWidth: Dp = 1.dp

    const val DISABLED_OUTLINED_BUTTON_BORDER_ALPHA = 0.12f
}
