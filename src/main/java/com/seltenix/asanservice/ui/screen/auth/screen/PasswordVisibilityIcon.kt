/*
 * Draws a gray eye icon whose click flips a boolean state owned by the caller.
 */
package com.seltenix.asanservice.ui.screen.auth.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RemoveRedEye
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The icon's look doesn't depend on the state; the caller decides what true and false mean.
 */
@Composable
internal fun PasswordVisibilityIcon(
    isPassword1: MutableState<Boolean>
) {
    // The unkeyed remember keeps the first click lambda, so clicks keep toggling the state object
    // passed on first composition.
    Icon(
        imageVector = Icons.Filled.RemoveRedEye,
        contentDescription = "",
        modifier = Modifier
            .padding(horizontal = 5.dp)
            .clickable(
                onClick = remember { { isPassword1.value = !isPassword1.value } }
            ),
        tint = Color.Gray
    )
}
