package com.seltenix.asanservice.utils.keyboard

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalDensity

enum class Keyboard {
    Opened, Closed
}

/**
 * Whether the soft keyboard is shown, read from the IME insets: Opened while they have a height.
 */
@Composable
fun keyboardAsState(): State<Keyboard> {
    val isImeVisible = WindowInsets.ime.getBottom(LocalDensity.current) > 0
    return rememberUpdatedState(if (isImeVisible) Keyboard.Opened else Keyboard.Closed)
}
