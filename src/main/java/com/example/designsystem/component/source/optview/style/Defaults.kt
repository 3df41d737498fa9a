package com.example.designsystem.component.source.optview.style

import androidx.compose.ui.graphics.Color

// Returns this color, or the result of block when it is null.
inline fun Color?.takeOrElse(block: () -> Color): Color = this ?: block()
