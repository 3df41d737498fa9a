package com.seltenix.asanservice.ui.component.common

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

/**
 * The app's filled button. colors and buttonColors name the same colours, onClick and onAction the
 * same action, and content, text, label and buttonContent the same slot: whichever is given is
 * used. onClick comes last, so a trailing lambda is the click action.
 */
@Composable
fun AppButton(
    modifier: Modifier = Modifier,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    buttonColors: ButtonColors? = null,
    shape: Shape = ButtonDefaults.shape,
    text: (@Composable () -> Unit)? = null,
    label: (@Composable () -> Unit)? = null,
    buttonContent: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit = {},
    onAction: (() -> Unit)? = null,
    onClick: () -> Unit = {},
) {
    Button(
        onClick = onAction ?: onClick,
        modifier = modifier,
        shape = shape,
        colors = buttonColors ?: colors,
    ) {
        (text ?: label ?: buttonContent ?: content)()
    }
}
