package com.example.designsystem.component.source.optview.style

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

// Returns this color, or the result of block when it is null.
inline fun Color?.takeOrElse(block: () -> Color): Color = this ?: block()

/**
 * Values the OTP view falls back to when the caller gives none.
 */
object Defaults {

    val textStyle = TextStyle(color = Color.Black, fontSize = 16.sp, textAlign = TextAlign.Center)

    val activeBackground = Color.White

    val passiveBackground = Color(0xFFEEEEEE)

    val errorColor = Color.Red
}
